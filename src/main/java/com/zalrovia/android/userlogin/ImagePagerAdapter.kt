/*
 * Supplies pages for a RecyclerView-based pager. Each page inflates item_image, and its ImageView
 * shows one drawable resource ID from the given list, so the item count and the positions follow
 * that list directly.
 */
package com.zalrovia.android.userlogin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalrovia.android.R

class ImagePagerAdapter(private val images: List<Int>) :
    RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder>() {

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.imageView)

        fun bind(imageRes: Int) {
            imageView.setImageResource(imageRes)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // The position indexes straight into images, so it must stay below getItemCount. The list
        // is only read here and never changed.
        holder.bind(images[position])

    }

    override fun getItemCount(): Int = images.size
}
