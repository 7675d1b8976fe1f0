/*
 * Shows the update screen, and when the button is tapped, opens the app link saved in
 * SharedPreferences with an ACTION_VIEW intent.
 */
package com.zalrovia.android

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

class UpdateApp : AppCompatActivity() {

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.updateapp)

        val updateapps = findViewById<Button>(R.id.updateapps)
        val applinkPrefs = getSharedPreferences("applink", MODE_PRIVATE)
        val savedLink = applinkPrefs.getString("applink","")
        // Defaults to an empty string when no link was saved.
        val applink = savedLink.toString()

        updateapps.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(applink)
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                // When no installed app can handle the link, ActivityNotFoundException is caught
                // and a short toast is shown instead of crashing.
                Toast.makeText(this, "No app can open the link", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
