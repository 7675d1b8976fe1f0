/*
 * Opens a full-screen web page whose address is stored in the "youlink" preference, with
 * JavaScript turned on and a back icon that leaves the screen. The link is read once in onCreate,
 * so changing the preference later does not reload a page that is already open.
 */
package com.zalrovia.android

import android.content.Context
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

class Videoview : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videoview)

        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener {
            // The icon acts the same as the system back action.
            onBackPressed()
        }

        // Find the WebView from the layout
        val webView = findViewById<WebView>(R.id.webView)

        // Configure WebView settings
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // Setting a WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an outside browser.
        webView.webViewClient = WebViewClient()
        // Without a WebChromeClient, JavaScript dialogs and similar browser UI requests from the
        // page are not handled.
        webView.webChromeClient = WebChromeClient()

        // Load the URL into the WebView
        val sharedPreferences = getSharedPreferences("youlink", Context.MODE_PRIVATE)
        // Falls back to an empty string when no link has been saved.
        val tutorialLink = sharedPreferences.getString("youlink", "")

        webView.loadUrl(tutorialLink.toString())
    }
}
