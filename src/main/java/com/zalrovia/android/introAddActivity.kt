/*
 * Account entry screen. It loads any saved lifafa account number from the private "lifafa"
 * preferences into the field. On save, it writes the entered value back under the same key and
 * moves to HomeActivity. A separate link opens the sign-in page in a browser.
 */
package com.zalrovia.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText

class introAddActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_on_boardingadd)

        val save = findViewById<Button>(R.id.savelifafa)
        val lifafaAcc = findViewById<TextInputEditText>(R.id.lifafa)

        val sharedPref = getSharedPreferences("lifafa", Context.MODE_PRIVATE)
        val lifafa = sharedPref.getString("lifafa", "")
        // A missing key returns the "" default, so in both cases the field is left blank.
        if (!lifafa.isNullOrEmpty()){
            lifafaAcc.setText(lifafa)
        }

        save.setOnClickListener {
            val input = lifafaAcc.text
            // Only empty input is rejected. Whitespace-only text passes and is saved as it is.
            if (input.isNullOrEmpty()){
                Toast.makeText(this, "Please Enter Lifafa Account Number", Toast.LENGTH_SHORT).show()

            } else {
                val lifafaPref = getSharedPreferences("lifafa", Context.MODE_PRIVATE)
                val ed = lifafaPref.edit()
                ed.putString("lifafa", input.toString())
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so HomeActivity can read the value right away.
                ed.apply()
                startActivity(Intent(this, HomeActivity::class.java))
                // finishAffinity closes this screen and the ones below it in the task, so pressing
                // back from HomeActivity does not return to onboarding.
                finishAffinity()
            }
        }

        val login = findViewById<TextView>(R.id.loginlifafa)
        login.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://wallet-portal.example/lifafa/login.php")
            startActivity(intent)
        }
    }
}
