/*
 * Shows the user's profile, filled from several SharedPreferences files, lets them edit name,
 * phone and UPI id, writes the edit to a DynamoDB item keyed by the stored email, and shows an
 * adaptive banner ad. onCreate fills the fields through fetchData and wires the update button. The
 * button checks the phone, saves the first name locally with the prior value kept in oldName, and
 * calls updateProfile. updateProfile sends the UpdateItem request on the IO dispatcher, then
 * either saves the new values to preferences or restores oldName.
 */
package com.zalrovia.android.dropdown

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import aws.sdk.kotlin.services.dynamodb.DynamoDbClient
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.UpdateItemRequest
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.textfield.TextInputEditText
import com.zalrovia.android.MyApp
import com.zalrovia.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditProfileActivity : AppCompatActivity() {
    private lateinit var client: DynamoDbClient
    /**
     * Name preference read just before the update button overwrites it; the failure path in
     * updateProfile writes this value back.
     */
    private var oldName: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)

        val email = findViewById<TextInputEditText>(R.id.email)
        // The email is the key of the profile item, so the field is shown read-only.
        email.isEnabled = false

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // Shared client from the application object; it must be assigned before updateProfile can
        // use it.
        client = (application as MyApp).client
        fetchData()

        val adContainer = findViewById<LinearLayout>(R.id.bannerlayout)

        MobileAds.initialize(applicationContext) { }
        val mAdView = AdView(applicationContext)
        mAdView.setAdUnitId(getString(R.string.banner_id))

        adContainer.removeAllViews()
        adContainer.addView(mAdView)

        val adRequest = AdRequest.Builder().build()
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density

        // Adaptive banners take a width in dp, so pixels are divided by density: 1080 px at
        // density 2.75 gives 392.7, truncated to 392.
        val adWidth = (widthPixels / density).toInt()

        val adSize =
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)

        mAdView.setAdSize(adSize)
        mAdView.loadAd(adRequest)

        findViewById<Button>(R.id.update).setOnClickListener {
            val phoneno = findViewById<TextInputEditText>(R.id.phone_no)
            val name = findViewById<TextInputEditText>(R.id.name).text.toString().trim()
            // Only the trimmed length is checked, so "12345" is rejected while any ten characters
            // pass, digits or not.
            if(phoneno.text.toString().trim().length<10){
                Toast.makeText(this,"Invalid Phone Number",Toast.LENGTH_SHORT).show()
            }else{
                val firstname = getFirstName(name)
                val sharedPreferences = getSharedPreferences("Name", Context.MODE_PRIVATE)
                // The old value is kept so a failed update can restore it, because the first name
                // is stored before the network call runs.
                oldName = sharedPreferences.getString("Name", "")
                val editor = sharedPreferences.edit()
                editor.putString("Name", firstname)
                editor.apply()
                // updateProfile is not a suspend function and starts its own IO coroutine, so this
                // launch finishes as soon as the dialog is shown.
                lifecycleScope.launch {
                    updateProfile()
                }
            }
        }
    }

    private fun fetchData() {
        val name = findViewById<TextInputEditText>(R.id.name)
        val email = findViewById<TextInputEditText>(R.id.email)
        val phoneno = findViewById<TextInputEditText>(R.id.phone_no)
        val upiid = findViewById<TextInputEditText>(R.id.upiidbox)
        // Each value comes from its own preference file, and a missing key gives an empty field.
        name.setText(getSharedPreferences("Name", Context.MODE_PRIVATE).getString("Name",""))
        email.setText(getSharedPreferences("Email", Context.MODE_PRIVATE).getString("Email",""))
        phoneno.setText(getSharedPreferences("phonenumber", Context.MODE_PRIVATE).getString("phonenumber",""))
        upiid.setText(getSharedPreferences("UPI", Context.MODE_PRIVATE).getString("UPI",""))
    }

    fun updateProfile() {
        // The dialog is shown before any work starts, and the finally block dismisses it on every
        // path, including when no email is stored.
        val progress = ProgressDialog(this)
        progress.setMessage("Updating Profile...")
        progress.show()

        // Field values are read here on the main thread because the IO coroutine must not touch
        // views.
        val nameValue = findViewById<TextInputEditText>(R.id.name).text.toString().trim()
        val phoneNumberValue =
            findViewById<TextInputEditText>(R.id.phone_no).text.toString().trim()
        val upiIdValue = findViewById<TextInputEditText>(R.id.upiidbox).text.toString().trim()

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val uid = getSharedPreferences("Email", Context.MODE_PRIVATE)
                    .getString("Email", "")

                // Without a stored email no request is sent and no toast appears; only the first
                // name written by the click handler remains.
                if (!uid.isNullOrEmpty()) {
                    val key = mapOf(
                        "email" to AttributeValue.S(uid)
                    )

                    // Attribute names go through placeholders because name is a DynamoDB reserved
                    // word; SET adds any attribute the item lacks.
                    val updateExpression =
                        "SET #name = :name, #phonenumber = :phonenumber, #upiid = :upiid"

                    val expressionAttributeNames = mapOf(
                        "#name" to "name",
                        "#phonenumber" to "phonenumber",
                        "#upiid" to "upiid"
                    )

                    val expressionAttributeValues = mapOf(
                        ":name" to AttributeValue.S(nameValue),
                        ":phonenumber" to AttributeValue.S(phoneNumberValue),
                        ":upiid" to AttributeValue.S(upiIdValue)
                    )

                    val updateRequest = UpdateItemRequest {
                        tableName = "TansaViewuserbase"
                        this.key = key
                        this.updateExpression = updateExpression
                        this.expressionAttributeNames =
                            expressionAttributeNames
                        this.expressionAttributeValues =
                            expressionAttributeValues
                    }

                    // Preferences are written only after updateItem returns without throwing. On
                    // success, Name then holds the full trimmed name, replacing the first name
                    // stored by the click handler.
                    client.updateItem(updateRequest)
                    val sharedPreferences =
                        getSharedPreferences("Name", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putString("Name", nameValue)
                    editor.apply()
                    getSharedPreferences("phonenumber", Context.MODE_PRIVATE).edit().putString("phonenumber", phoneNumberValue).apply()
                    getSharedPreferences("UPI", Context.MODE_PRIVATE).edit().putString("UPI", upiIdValue).apply()

                    // Toasts must be shown on the main thread, so the coroutine switches back from
                    // IO.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            this@EditProfileActivity,
                            "Profile Updated!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (e: Exception) {
                Log.e("EditProfileActivity", "Error while updating profile", e)
                // Phone and UPI preferences are written only after success, so only Name needs
                // restoring here.
                getSharedPreferences("Name", Context.MODE_PRIVATE).edit().putString("Name", oldName).apply()
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@EditProfileActivity, "Profile not updated, please try again", Toast.LENGTH_SHORT).show()
                }
            } finally {
                withContext(Dispatchers.Main) {
                    progress.dismiss()
                }
            }
        }
    }

    /**
     * Splits on single spaces and keeps the first part, so "Asha Rao" gives "Asha" and an empty
     * name stays empty.
     */
    private fun getFirstName(fullName: String): String {
        val nameParts = fullName.split(" ")
        return if (nameParts.isNotEmpty()) nameParts[0] else fullName
    }
}
