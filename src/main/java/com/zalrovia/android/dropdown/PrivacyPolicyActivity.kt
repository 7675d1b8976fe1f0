/*
 * Shows the privacy policy, rendered as HTML from a string resource, with a back icon that acts
 * like the system back action.
 */
package com.zalrovia.android.dropdown

import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalrovia.android.R

class PrivacyPolicyActivity : AppCompatActivity() {
    private lateinit var privacy:TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        privacy = findViewById(R.id.privacy)
        // Tags in the resource become styling here rather than showing as raw text.
        privacy.text = Html.fromHtml(getString(R.string.privacy_policy_text))

    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
