/*
 * Fills a RecyclerView with one card per withdrawal option, showing a title and icon picked from
 * the option's type and a label made of its operator and amount. Each bind reads the saved balance
 * from the "balance" shared preferences. A card is marked checked and left clickable only when its
 * amount fits within a tenth of that balance. A tap opens WithdrawActivity with the option's type,
 * amount and operator as extras.
 */
package com.zalrovia.android

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

class WithdrawCardAdapter(
    private val viewModel: DashboardViewModel,
    private val withdrawalList: List<WithdrawalCard>,
    private val context: Context

):
    RecyclerView.Adapter<WithdrawCardAdapter.WithdrawalViewHolder>() {

    inner class WithdrawalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        private val cardImage: ImageView = itemView.findViewById(R.id.cardimage)
        private val cardHeader: TextView = itemView.findViewById(R.id.cardhead)
        private val cardOperator: TextView = itemView.findViewById(R.id.cardoperator)
        private val cardCheckbox:ImageView = itemView.findViewById(R.id.cardcheckbox)
        private val view:MaterialCardView = itemView.findViewById(R.id.cardView)
        fun bind(withdrawalCard: WithdrawalCard) {
            // Read again on every bind, so a balance saved elsewhere shows up when rows are
            // rebound. The text is parsed as a double and then truncated, so "253.9" becomes 253.
            val balance = context.getSharedPreferences("balance",Context.MODE_PRIVATE).getString("balance", "")!!.toDouble().toInt()
            cardOperator.text = withdrawalCard.operator+" "+ withdrawalCard.withdrawalamount
            // Any type not listed falls back to the UPI title, which matches the icon fallback
            // below.
            cardHeader.text = when (withdrawalCard.withdrawaltype) {
                "upi" -> "Upi Transfer"
                "bank"->"Bank Transfer"
                "recharge"->"Mobile Recharge"
                "gift"->"Gift Card"
                "crypto"->"Crypto(TRON)"
                else->"Upi Transfer"
            }
            when(withdrawalCard.withdrawaltype) {
                "upi" -> cardImage.setImageResource(R.drawable.upi_payment)
                "bank"->cardImage.setImageResource(R.drawable.bank_transfer)
                "recharge"->cardImage.setImageResource(R.drawable.mobile_recharge)
                "gift"->cardImage.setImageResource(R.drawable.giftcard)
                "crypto"->cardImage.setImageResource(R.drawable.bit_coin)
                else-> {cardImage.setImageResource(R.drawable.upi_payment)}
            }
            // The listener is set again on each bind, so a recycled view always opens the card it
            // currently shows.
            view.setOnClickListener {
                val intent: Intent = Intent(context, WithdrawActivity::class.java)
                intent.putExtra("method", withdrawalCard.withdrawaltype)
                intent.putExtra("amount", withdrawalCard.withdrawalamount)
                intent.putExtra("operator",withdrawalCard.operator)
                context.startActivity(intent)
            }
            // A card is available only when its amount is at most a tenth of the balance
            if(withdrawalCard.withdrawalamount.toInt()<=(balance.div(10))){
                cardCheckbox.setImageResource(R.drawable.ic_selected_checked_box)
            } else {
                cardCheckbox.setImageResource(R.drawable.ic_unselected_checked_box)
            }
            // Uses the same threshold as the checkbox, with integer division. A balance of 253
            // gives 25, so an amount of 25 stays enabled and 26 disables the card.
            view.isEnabled = !(withdrawalCard.withdrawalamount.toInt()>(balance.div(10)))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WithdrawalViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_list_item, parent, false)
        return WithdrawalViewHolder(view)
    }

    override fun onBindViewHolder(holder: WithdrawalViewHolder, position: Int) {
        val entrywallet: WithdrawalCard = withdrawalList[position]
        holder.bind(entrywallet)
    }
    override fun getItemCount(): Int {
        return withdrawalList.size
    }


}
