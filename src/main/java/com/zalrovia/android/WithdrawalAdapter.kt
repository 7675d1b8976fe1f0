/*
 * Shows a fixed list of Withdrawal records in a RecyclerView, one inflated row per record. The
 * RecyclerView asks for row views through onCreateViewHolder and then fills them by position
 * through onBindViewHolder, which hands the record to the holder's bind. The list is only read
 * here, so getItemCount stays in step with it.
 */
package com.zalrovia.android

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class WithdrawalAdapter(private val withdrawalList: List<Withdrawal>) : RecyclerView.Adapter<WithdrawalAdapter.WithdrawalViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WithdrawalViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.single_withdraw_layout, parent, false)
        return WithdrawalViewHolder(view)
    }

    override fun onBindViewHolder(holder: WithdrawalViewHolder, position: Int) {
        // The RecyclerView passes a position from 0 until getItemCount, so this index lookup stays
        // in range.
        val withdrawal = withdrawalList[position]
        Log.e("RecyclerView","Binding item at position $position: $withdrawal")
        holder.bind(withdrawal)
    }

    override fun getItemCount(): Int {
        return withdrawalList.size
    }

    inner class WithdrawalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are found once per holder, so rebinding a recycled row only sets text.
         */
        private val upiIdTextView: TextView = itemView.findViewById(R.id.upitext)
        private val amountTextView: TextView = itemView.findViewById(R.id.withdraw_amount_and_method)
        private val statusTextView: TextView = itemView.findViewById(R.id.status)
        fun bind(withdrawal: Withdrawal) {
            upiIdTextView.text = withdrawal.upiId
            // amount is turned into text with toString, so its display follows that type's
            // formatting.
            amountTextView.text = withdrawal.amount.toString()
            statusTextView.text = withdrawal.status
        }
    }
}
