/*
 * Opening screen with two paths. One button opens the sign-up page in a browser, and the other
 * goes straight to account entry in introAddActivity. The firsttime flag joins the two paths, so
 * coming back from the browser also leads to account entry.
 */
package com.zalrovia.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class introActivity: AppCompatActivity() {
    var firsttime: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_on_boarding)

        val createAcc = findViewById<Button>(R.id.createlifafa)
        val login = findViewById<TextView>(R.id.loginlifafa)
        createAcc.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://wallet-portal.example/lifafa/login.php")
            startActivity(intent)
            // This is set after startActivity so that onResume, which runs when the user returns,
            // knows the browser was opened.
            firsttime = true
        }

        login.setOnClickListener {
            startActivity(Intent(this, introAddActivity::class.java))
        }
    }

    override fun onResume() {
        // After the sign-up page was opened, coming back goes on to account entry
        if ((firsttime)){
            // The flag is cleared before starting account entry, so a later resume does not open
            // it again.
            firsttime = false
            startActivity(Intent(this, introAddActivity::class.java))
        }
        super.onResume()
    }
}
