/*
 * Shows the terms of use by rendering the terms_of_use_page string resource as HTML into a
 * TextView, with a back icon that acts like the system back button.
 */
package com.zalrovia.android.userlogin

import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalrovia.android.R

class TermsAndConditionsActivity : AppCompatActivity() {
    private lateinit var terms: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_conditions)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        terms = findViewById(R.id.terms)
        terms.text = Html.fromHtml(getString(R.string.terms_of_use_page))

    }
}
