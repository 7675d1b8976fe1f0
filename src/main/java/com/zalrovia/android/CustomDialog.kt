/*
 * Shows a title-less dialog with a close button and a play button that opens a video link stored
 * earlier in shared preferences. The link is read once, when the dialog is created, so a later
 * change to the stored value is seen only by a new dialog. Play builds a view intent aimed at the
 * YouTube app and falls back to an unrestricted view intent when that app cannot handle it.
 */
package com.zalrovia.android

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView

class CustomDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window feature is requested before the content is set; requesting it after content
        // exists throws.
        setContentView(R.layout.dialog_social_link)

        val buttonClose = findViewById<AppCompatImageView>(R.id.button_close)

        buttonClose.setOnClickListener { dismiss() }

        val videolinkPrefs = context.getSharedPreferences("videolink", Context.MODE_PRIVATE)
        val videolink = videolinkPrefs.getString("videolink","")


        val btnPlayVideo = findViewById<FrameLayout>(R.id.button_whatsapp)
        btnPlayVideo.setOnClickListener {
           playYouTubeVideo(videolink!!)
        }

    }

    private fun playYouTubeVideo(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Needed because the dialog's context may not be an activity, and starting an activity
        // from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Prefer the YouTube app, otherwise let any handler open the link
        val youtubePackageName = "com.google.android.youtube"
        intent.setPackage(youtubePackageName)
        // resolveActivity returns null when nothing in the YouTube package handles the link, for
        // example when the app is not installed, which selects the fallback.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            // With no package set, the system picks any app able to view the URL.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(browserIntent)
        }
    }

    private fun isAppInstalled(packageName: String): Boolean {
        val packageManager = context.packageManager
        return try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
