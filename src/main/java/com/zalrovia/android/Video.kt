/*
 * Holds one video's display, price and task fields, which VideoAdapter shows and copies into
 * launch intents.
 */
package com.zalrovia.android

data class Video(
    val title: String,
    val price: Double,
    val thumburl: String,
    val secretcode: String,
    val videoid: String,
    val searchterm: String,
    val videotype: String,
    val videowatchtime: String,
    val duration: String,
    val channelname: String,
)
