/*
 * Shows the referral screen: an adaptive banner ad, the saved refer code with share and copy
 * actions, the reward amount, and a list of referrals. onCreate reads the refer code, app link and
 * amount from SharedPreferences and wires up the buttons. It then starts getReferrals in
 * lifecycleScope. getReferrals queries the referrals table on the IO dispatcher and maps the rows
 * through convertToReferralList into Referral objects. It then shows the list, hides the progress
 * bar, or shows the empty-state text.
 */
package com.zalrovia.android

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.QueryRequest

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.zalrovia.RefersAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReferActivity: AppCompatActivity() {
    /**
     * Assigned in onCreate before getReferrals is launched, and getReferrals reads it; if that
     * order changed, the lateinit access would throw.
     */
    private lateinit var recyclerView: RecyclerView


    @SuppressLint("MissingInflatedId", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_refer)

        val adContainer = findViewById<LinearLayout>(R.id.bannerlayout)
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(applicationContext) { }
        // Create a new ad view.
        val adView = AdView(applicationContext)
        adView.adUnitId = getString(R.string.banner_id)
        adContainer.removeAllViews() // clean up old AdView
        adContainer.addView(adView)
        // Request an ad.
        val adRequest = AdRequest.Builder().build()

        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density
        // Converts the screen width from pixels to dp, the unit the adaptive banner size expects;
        // for example, 1080 px at density 2.625 gives 411 dp after toInt truncates 411.43.
        val adWidth = (widthPixels / density).toInt()

        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        adView.setAdSize(adSize)
        // The ad size has to be set on the AdView before loadAd, so these two calls must stay in
        // this order.
        adView.loadAd(adRequest)

        val prefs = getSharedPreferences("userid", MODE_PRIVATE)
        val savedText = prefs.getString("userid", "")
        // The refer code is the stored user id itself, and it is an empty string when no id was
        // saved.
        val referCode = savedText.toString()
        val applinkPrefs = getSharedPreferences("applink", MODE_PRIVATE)
        val savedLink = applinkPrefs.getString("applink", "")
        val applink = savedLink.toString()

        findViewById<RelativeLayout>(R.id.send).setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            // The message embeds the saved app link and refer code; either one is blank if its
            // preference was never written.
            var shareMessage = "Download this APP From : $applink also Don't Forget to use my refercode for bonus, my refercode is :$referCode"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            startActivity(Intent.createChooser(shareIntent, "Share Now"))
        }

        findViewById<TextView>(R.id.ref).text=referCode
        findViewById<LinearLayout>(R.id.copycode).setOnClickListener {
            copyToClipboard(referCode)
        }
        val prefsamount=getSharedPreferences("referamount", MODE_PRIVATE)
        // Falls back to 5 when no amount was stored.
        val refamount=prefsamount.getString("referamount","5")
        findViewById<TextView>(R.id.referamountt).text="You will get $refamount RP"

        recyclerView = findViewById(R.id.refers_recycler)
        // lifecycleScope cancels this work when the activity is destroyed, so the view updates in
        // getReferrals do not run after that.
        lifecycleScope.launch {
            getReferrals()
        }
    }

    /**
     * Loads the referrals made by this user and switches between the list and the empty-state
     * text.
     */
    private suspend fun getReferrals() {
        val process = findViewById<ProgressBar>(R.id.process)
        val noReferrals = findViewById<TextView>(R.id.no_refers)
        val dynamoDbClient = (application as MyApp).client

        try {
            val useridPrefs = getSharedPreferences("userid", MODE_PRIVATE)
            val userId = useridPrefs.getString("userid", "")
            // With no saved user id there is nothing to query, so the method returns before any
            // request is made.
            if(userId=="")
            {
                return
            }
            // A DynamoDB Query needs an equality condition on the partition key, so referredby
            // must be that key; matching rows are those whose referredby equals this user's id.
            val queryRequest = QueryRequest {
                tableName = "referrals"
                keyConditionExpression = "referredby = :userId"
                expressionAttributeValues = mapOf(
                    ":userId" to AttributeValue.S(userId!!)
                )
            }
            // Only the network query runs on the IO dispatcher; the view changes that follow run
            // back on the activity's main-thread coroutine.
            val response = withContext(Dispatchers.IO) { dynamoDbClient.query(queryRequest) }
            Log.e("list",response.items.toString())
            val items = response.items

            // A null item list and an empty one both take the empty-state branch.
            if (!items.isNullOrEmpty()) {
                val referralList = convertToReferralList(items)
                recyclerView.layoutManager = LinearLayoutManager(this)
                recyclerView.adapter = RefersAdapter(referralList)
                recyclerView.visibility = View.VISIBLE
                process.visibility = View.GONE
                noReferrals.visibility = View.GONE



            } else {
                recyclerView.visibility = View.GONE
                process.visibility = View.GONE
                noReferrals.visibility = View.VISIBLE

            }
        } catch (e: Exception) {
            // Any failure, including a network failure, shows the empty-state text.
            Log.e("EditProfileActivity", "Error while getting withdrawals", e)
            process.visibility = View.GONE
            noReferrals.visibility = View.VISIBLE
        }
    }

    /**
     * Maps each DynamoDB item to a Referral. A missing attribute becomes an empty string. An
     * attribute that is not a string makes asS throw, and the catch in getReferrals turns that
     * into the empty-state text.
     */
    private fun convertToReferralList(items: List<Map<String, AttributeValue>>): List<Referral> {
        return items.map { item ->
            val useremail = item["useremail"]?.asS() ?: ""
            val username = item["username"]?.asS() ?: ""
            val status = item["status"]?.asS() ?: ""

            Referral(useremail, username, status)
        }
    }

    /**
     * Puts the refer code on the system clipboard as plain text labelled "text", then shows a
     * toast that repeats the code.
     */
    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", text)
        clipboard.setPrimaryClip(clip)
        showToast("Refer code copied to clipboard: $text")
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
