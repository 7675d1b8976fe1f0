/*
 * Shows a fixed list of Referral records in a RecyclerView, one inflated referitem row per entry.
 * Each holder looks up its three TextViews once, when it is created, so binding a row only copies
 * username, useremail and status into them.
 */
package com.zalrovia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrovia.android.R
import com.zalrovia.android.Referral

class RefersAdapter(private val referList: List<Referral>) : RecyclerView.Adapter<RefersAdapter.ReferViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReferViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.referitem, parent, false)
        return ReferViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReferViewHolder, position: Int) {
        // The position indexes straight into referList, and the adapter never changes that list,
        // so rows and getItemCount agree only while the caller leaves the list unchanged.
        holder.bind(referList[position])
    }

    override fun getItemCount(): Int {
        return referList.size
    }

    inner class ReferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val nameTextView: TextView = itemView.findViewById(R.id.refer_name)
        private val emailTextView: TextView = itemView.findViewById(R.id.refer_email)
        private val statusTextView: TextView = itemView.findViewById(R.id.refer_status)
        fun bind(referral: Referral) {
            nameTextView.text = referral.username
            emailTextView.text = referral.useremail
            statusTextView.text = referral.status
        }
    }
}
