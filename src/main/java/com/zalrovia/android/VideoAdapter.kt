/*
 * Shows a scrolling list of video cards, one per Video, and joins each video to a JSON task record
 * by videoid to get its status and task id. onBindViewHolder does the lookup and hands the video,
 * status and id to the view holder's bind, which fills the card and decides where a tap leads. The
 * status picks the button label, whether the card is enabled, and which screen a tap opens. The
 * videos and JSON records are given once to the constructor, and the adapter's context is shared
 * by image loading and activity launches.
 */
package com.zalrovia.android

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import org.json.JSONObject

/**
 * Rows follow videoList positions; jsonData is matched by videoid, so its order and length
 * may differ.
 */
class VideoAdapter(
    private val videoList: List<Video>,
    private val context: Context,
    private val jsonData: List<JSONObject>
) : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {

    /**
     * Read once when the adapter is built, so later writes to the "tasklis" preference are not
     * seen by this instance; missing key gives an empty string.
     */
    var jsoninstring: String? = context.getSharedPreferences("tasklis",Context.MODE_PRIVATE).getString("tasklis","")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.videoitem, parent, false)
        return VideoViewHolder(view)
    }

    /**
     * Each bind scans jsonData from the start, so cost grows with its length; with duplicate
     * videoid values the first matching record wins.
     */
    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val video = videoList[position]
        // Logs every bind at error level, including the whole Video via its data class toString.
        Log.e("RecyclerView", "Binding item at position $position: $video")

        // Find the corresponding JSON object for this video using `videoid`
        val jsonObject = jsonData.find { json ->
            json.optString("videoid") == video.videoid
        }

        // optString gives an empty string for a missing key, so a record without "status" acts
        // like no record at all, for example a card that shows "Earn Bonus Points" and stays
        // enabled.
        if (jsonObject != null) {
            val taskid = jsonObject.optString("unique")
            val status = jsonObject.optString("status")
            holder.bind(video, status, taskid)
        } else {
            // If no matching JSON object is found, pass empty strings for status and taskid
            holder.bind(video, "", "")
        }
    }

    /**
     * Only videoList sets the row count; extra or missing JSON records never add or remove rows.
     */
    override fun getItemCount(): Int = videoList.size

    /**
     * Inner so it can use the adapter's context for Glide and for starting activities.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.saved_title_txt)
        private val thumbnail: ImageView = itemView.findViewById(R.id.saved_thumbnail_img)
        private val secretcode: TextView = itemView.findViewById(R.id.code)
        private val button: Button = itemView.findViewById(R.id.button_parent_watch)
        private val view: CardView = itemView.findViewById(R.id.videoview)

        /**
         * Every call resets text, image, click listener and enabled state, so a recycled holder
         * carries nothing over from its earlier row.
         */
        @SuppressLint("SetTextI18n")
        fun bind(video: Video, status: String, taskid: String) {
            title.text = video.title
            secretcode.text = "SC: ${video.secretcode}"

            // Load thumbnail using Glide
            Glide.with(context)
                .load(video.thumburl)
                .into(thumbnail)

            // Set button text based on status
            button.text = when (status) {
                "incomplete" -> "InComplete"
                "pending" -> "Pending"
                "rejected" -> "Rejected"
                "approved" -> "Approved"
                else -> "Earn Bonus Points"
            }

            // The listener is set for every status, but the card is disabled below unless the
            // status is empty or "incomplete", so only those two cases can be tapped.
            view.setOnClickListener {
                if (status == "incomplete") {
                    val intent = Intent(context, SubmitProofActivity::class.java).apply {
                        putExtra("secretcode", video.secretcode)
                        putExtra("searchterm", video.searchterm)
                        putExtra("videoid", video.videoid)
                        putExtra("title", video.title)
                        putExtra("type",video.videotype)
                        putExtra("amount",  video.price.toString())
                    }
                    // The proof screen gets no watchtime, duration or channel extras, only the six
                    // shown here.
                    context.startActivity(intent)
                } else {
                    // Since disabled cards ignore taps, this branch is reached in practice only
                    // when status is empty, meaning no matching JSON record.
                    val intent = Intent(context, opentaskActivity::class.java).apply {
                        putExtra("secretcode", video.secretcode)
                        putExtra("searchterm", video.searchterm)
                        putExtra("videoid", video.videoid)
                        putExtra("title", video.title)
                        putExtra("type",video.videotype)
                        putExtra("watchtime", video.videowatchtime)
                        putExtra("duration", video.duration)
                        putExtra("channel", video.channelname)
                        // Double.toString sends the price as text, for example 5.0 becomes "5.0",
                        // so the receiver must parse it back.
                        putExtra("amount", video.price.toString())
                        Log.e("amount",video.price.toString())
                    }
                    context.startActivity(intent)
                }
            }

            // Disable the view if status is neither empty nor "incomplete"
            view.isEnabled = status == "" || status == "incomplete"
        }
    }
}
