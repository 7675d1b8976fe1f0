/*
 * Shows a fixed list of History rows in a RecyclerView. Each holder is built from item_history and
 * looks up its four TextViews once, so binding a row only copies four strings into them.
 */
package com.zalrovia.android

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrovia.android.utils.History

class HistoryAdapter(private val historyList: List<History>) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_history, parent, false)
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(historyList[position])
    }

    override fun getItemCount(): Int {
        return historyList.size
    }

    inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val typeTextView: TextView = itemView.findViewById(R.id.history_type)
        private val headTextView: TextView = itemView.findViewById(R.id.history_head)
        private val subTextView: TextView = itemView.findViewById(R.id.history_sub)
        private val statusTextView: TextView = itemView.findViewById(R.id.history_status)
        /**
         * Fields go to views by position, not by meaning: title to the type view, payeeName to the
         * head, amount to the sub line and walletName to the status view. Each string is shown
         * exactly as given, with no formatting or null handling here.
         */
        fun bind(history: History) {
            typeTextView.text = history.title
            headTextView.text = history.payeeName
            subTextView.text = history.amount
            statusTextView.text = history.walletName
        }
    }
}
