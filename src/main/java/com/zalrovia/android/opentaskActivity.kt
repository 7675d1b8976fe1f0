/*
 * Shows one watch task passed in through intent extras, sends the user off to find the video, and
 * judges on their return whether they stayed away long enough. onPause stamps the time, and
 * onResume compares the time away with a threshold taken from the "watchtime" extra, skipping the
 * first resume and any return from the tutorial screen. A short absence opens NotCompleted. A long
 * one runs createtask, which may pay a one-time referral bonus and writes the task row to
 * DynamoDB, then gettasks, which caches the user's task list as JSON, before SubmitProofActivity
 * opens with the task extras. The DynamoDB client comes from the application object.
 */
package com.zalrovia.android

import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope

import aws.sdk.kotlin.services.dynamodb.DynamoDbClient
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class opentaskActivity : AppCompatActivity() {

    /**
     * Milliseconds between the last onPause and the check in onResume, compared against
     * comebackThreshold.
     */
    private var comebackTime: Long = 0

    /**
     * Minimum time away in milliseconds; onCreate always replaces this 1000, with 300000 (five
     * minutes) for an empty "watchtime" extra or the parsed extra otherwise, so "60000" means one
     * minute.
     */
    private var comebackThreshold = 1000

    /**
     * Set on every pause, including when the user leaves for the search or the tutorial; it is the
     * reference point for comebackTime.
     */
    private var startTime: Long = 0

    /**
     * Assigned in onCreate from MyApp, so createtask and gettasks must not run before onCreate.
     */
    lateinit var client: DynamoDbClient

    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * activity, and the posted check runs there.
     */
    private val handler = Handler()

    /**
     * onResume also runs straight after onCreate, before the user has left; this flag makes that
     * first pass skip the time check.
     */
    private var isFirstResume = true

    /**
     * Set when the tutorial opens so that coming back from it does not count as a watch attempt;
     * the next non-first onResume clears it without checking time.
     */
    private var  istutorial:Boolean = false

    val validChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    /**
     * Eleven characters drawn at random from validChars, picked once per activity instance and
     * written to the "unique" attribute of a new task row.
     */
    var uID: String = (1..11)
        .map { validChars.random() }
        .joinToString("")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_opentask)
        client = (application as MyApp).client

        // Only an empty string selects the five-minute default; any other value must parse as an
        // integer number of milliseconds.
        if(intent.getStringExtra("watchtime")==""){
            comebackThreshold=300000
        }else{
            comebackThreshold = intent.getStringExtra("watchtime")!!.toInt()
        }

        val secret_code = findViewById<TextView>(R.id.secret_code)
        secret_code.text = intent.getStringExtra("secretcode")

        val search_term = findViewById<TextView>(R.id.video_text)
        search_term.text = intent.getStringExtra("searchterm")

        val channel_text = findViewById<TextView>(R.id.Channel_text)
        channel_text.text = intent.getStringExtra("channel")

        val duration = findViewById<TextView>(R.id.duration)
        // Wraps the extra in a label, so "3:20" shows as "[Duration : 3:20 ]".
        duration.text = "[Duration : "+intent.getStringExtra("duration")+" ]"


        val title = findViewById<TextView>(R.id.titletext)
        title.text = intent.getStringExtra("title")

        val searchTermButton = findViewById<Button>(R.id.update)

        val opentutorial = findViewById<AppCompatTextView>(R.id.saved_thumbnail_img)
        // The flag is set after the tutorial starts; it is read on the resume that follows the
        // tutorial closing.
        opentutorial.setOnClickListener {
            startActivity(Intent(this@opentaskActivity,Videoview::class.java))
            istutorial = true
        }

        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener {
            onBackPressed()
        }

        // The banner width in dp is widthPixels divided by density, so 1080 px at density 3.0
        // gives 360; the anchored adaptive size for that width is set before loadAd.
        val adContainer = findViewById<View>(R.id.bannerlayout) as LinearLayout
        MobileAds.initialize(applicationContext) { }
        val adView = AdView(applicationContext)
        adView?.adUnitId = getString(R.string.banner_id)
        adContainer.removeAllViews()
        adContainer.addView(adView)
        val adRequest = AdRequest.Builder().build()

        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        val adWidth = (outMetrics.widthPixels / density).toInt()

        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        adView.setAdSize(adSize)
        adView.loadAd(adRequest)

        // Premium tasks copy the search term and show the YouTask dialog; other tasks open a
        // search in the YouTube app if installed, or a YouTube results URL in a browser.
        searchTermButton.setOnClickListener {
            val searchTerm = intent.getStringExtra("searchterm")

            if(intent.getStringExtra("type") == "premium"){
                copyToClipboard(searchTerm!!)
            }else{
                // This local intent shadows the activity's intent, which is why searchTerm is read
                // beforehand.
                val intent = Intent(Intent.ACTION_SEARCH)
                intent.setPackage("com.google.android.youtube")
                intent.putExtra("query", searchTerm)

                if (isAppInstalled("com.google.android.youtube")) {
                    startActivity(intent)
                } else {
                    // Uri.encode escapes spaces and symbols so the term survives as one query
                    // parameter.
                    val googleIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/results?search_query=${Uri.encode(searchTerm)}"))
                    startActivity(googleIntent)
                }
            }
        }
    }

    /**
     * Puts the text on the clipboard as a plain-text clip labelled "text", then shows the YouTask
     * dialog.
     */
    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", text)
        clipboard.setPrimaryClip(clip)
        YouTask(this).show()
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not found, which maps to
     * false.
     */
    private fun isAppInstalled(packageName: String): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun onPause() {
        super.onPause()

        startTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()

        if (!isFirstResume) {

            if(istutorial){
                istutorial = false
            }
            else{
                // A zero delay still defers the check until after onResume returns; elapsed time
                // is now minus the startTime from onPause.
                handler.postDelayed({
                    comebackTime = System.currentTimeMillis() - startTime
                    // With a threshold of 300000, being away 120000 ms leads to NotCompleted,
                    // while 310000 ms leads to registration.
                    if (comebackTime < comebackThreshold) {
                        startActivity(Intent(this,NotCompleted::class.java))
                        finish()
                    } else {
                        lifecycleScope.launch {
                            // Each async is awaited at once, so registration fully finishes before
                            // the task list is fetched; on failure the user stays here with a
                            // toast.
                            val registered = async { createtask() }
                            if (!registered.await()) {
                                Toast.makeText(this@opentaskActivity, "The task could not be registered, please try again", Toast.LENGTH_SHORT).show()
                                return@launch
                            }
                            // gettasks logs its own errors, so SubmitProofActivity opens even if
                            // caching the list failed.
                            val getAllTasks = async { gettasks() }
                            getAllTasks.await()
                            // getIntent() is used for the extras because the local val intent
                            // shadows the activity property.
                            val intent = Intent(this@opentaskActivity, SubmitProofActivity::class.java)
                            intent.putExtra("secretcode", getIntent().getStringExtra("secretcode"))
                            intent.putExtra("searchterm", getIntent().getStringExtra("searchterm"))
                            intent.putExtra("videoid", getIntent().getStringExtra("videoid"))
                            intent.putExtra("title", getIntent().getStringExtra("title"))
                            intent.putExtra("type", getIntent().getStringExtra("type"))
                            intent.putExtra("amount", getIntent().getStringExtra("amount"))
                            startActivity(intent)
                            finish()
                        }
                    }
                }, 0)
            }


        }
        isFirstResume = false
    }

    /** True once the task is registered, or was already. */
    suspend fun createtask(): Boolean {
        // The dialog is dismissed in finally, so it closes on every return path, including the
        // early false.
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Processing task...")
        progressDialog.show()

        try {

            // A missing key yields the "" default, which the next check treats as not signed in.
            val userID = getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "")
            val email = getSharedPreferences("Email", Context.MODE_PRIVATE).getString("Email", "")

            // With no user id, nothing is sent to DynamoDB and registration reports failure.
            if (userID == "") {
                return false
            }

            // Fetches all of the user's registered tasks; an empty result means this is their
            // first task, the only case in which a referral bonus is considered.
            val userTasksQuery = aws.sdk.kotlin.services.dynamodb.model.QueryRequest {
                tableName = "tasksregistered"
                keyConditionExpression = "userid = :userId"
                expressionAttributeValues = mapOf(
                    ":userId" to AttributeValue.S(userID!!)
                )
            }

            val taskitems = withContext(Dispatchers.IO) { client.query(userTasksQuery) }
            if(taskitems.items.isNullOrEmpty()) {

                val referby = getSharedPreferences("refercode", Context.MODE_PRIVATE)
                    .getString("refercode", "")
                // The bonus applies only while a refer code is stored; it is cleared after
                // payment, so a later first-task check cannot pay again.
                if (referby != "") {
                    val referby_email = getSharedPreferences("referemail", MODE_PRIVATE).getString(
                            "referemail",
                            ""
                        )

                    // Looks up the referrer in the user table by the stored referrer email, which
                    // is the table's key.
                    val referrerQuery =
                        aws.sdk.kotlin.services.dynamodb.model.QueryRequest {
                            tableName = "TansaViewuserbase"
                            keyConditionExpression = "email = :email"
                            expressionAttributeValues = mapOf(
                                ":email" to AttributeValue.S(referby_email.toString())
                            )
                        }

                    val referrerResult =
                        withContext(Dispatchers.IO) { client.query(referrerQuery) }
                    val referrerItems = referrerResult.items // List<Map<String, AttributeValue>>
                    if (!referrerItems.isNullOrEmpty()) {
                        // Balances are stored as strings; "12.7" parses to 12.7, truncates to 12,
                        // and with the default refer amount of "5" becomes 17, written back as
                        // "17". A missing balance counts as 0.0.
                        val currentbalance = referrerItems[0]["balance"]?.asS()?.toDouble() ?: 0.0
                        val newbalance = currentbalance.toInt() + getSharedPreferences(
                            "referamount",
                            MODE_PRIVATE
                        ).getString("referamount", "5")!!.toInt()

                        val referrerBalanceUpdate =
                            aws.sdk.kotlin.services.dynamodb.model.UpdateItemRequest {
                                tableName = "TansaViewuserbase"
                                key = mapOf(
                                    "email" to AttributeValue.S(referby_email.toString())
                                )
                                updateExpression = "SET balance = :balance"
                                expressionAttributeValues = mapOf(
                                    ":balance" to AttributeValue.S(newbalance.toString())
                                )
                            }

                        withContext(Dispatchers.IO) {
                            client.updateItem(referrerBalanceUpdate)
                        }
                        // The referrer is paid once, even if registering this task fails below
                        getSharedPreferences("refercode", MODE_PRIVATE).edit().putString("refercode", "").apply()

                        val referby_name = getSharedPreferences("Name", MODE_PRIVATE).getString(
                            "Name",
                            ""
                        )
                        // The referral row is keyed by the refer code, and its status becomes
                        // "Approved".
                        val referralStatusUpdate =
                            aws.sdk.kotlin.services.dynamodb.model.UpdateItemRequest {
                                tableName = "referrals"
                                key = mapOf(
                                    "referredby" to AttributeValue.S(referby.toString())
                                )
                                updateExpression = "SET status = :status"
                                expressionAttributeValues = mapOf(
                                    ":status" to AttributeValue.S("Approved")
                                )
                            }

                        withContext(Dispatchers.IO) {
                            client.updateItem(referralStatusUpdate)
                        }

                    }
                }
            }

            // The amount extra is parsed as a double and truncated, so "2.9" becomes 2; a missing
            // or malformed extra throws and ends in the catch, returning false.
            val amount = getIntent().getStringExtra("amount")!!.toDouble().toInt()

            // Querying on both userid and videoid finds whether this exact video is already
            // registered for the user.
            val taskQuery = aws.sdk.kotlin.services.dynamodb.model.QueryRequest {
                tableName = "tasksregistered"
                keyConditionExpression = "userid = :userId AND videoid = :videoId"
                expressionAttributeValues = mapOf(
                    ":userId" to AttributeValue.S(userID.toString()),
                    ":videoId" to AttributeValue.S(getIntent().getStringExtra("videoid")!!)
                )
            }

            val tasks = withContext(Dispatchers.IO) { client.query(taskQuery) }
            if(tasks.items.isNullOrEmpty()){
                // A new row starts as "incomplete" and carries uID and the truncated amount as
                // strings.
                val putItemRequest = aws.sdk.kotlin.services.dynamodb.model.PutItemRequest {
                    tableName = "tasksregistered"
                    item = mapOf(
                        "userid" to AttributeValue.S(userID.toString()),
                        "videoid" to AttributeValue.S(getIntent().getStringExtra("videoid")!!),
                        "status" to AttributeValue.S("incomplete"),
                        "unique" to AttributeValue.S(uID),
                        "amount" to AttributeValue.S(amount.toString())
                    )
                }

                // Execute the putItem operation
                withContext(Dispatchers.IO) {
                    client.putItem(putItemRequest)
                }
            }else{
                // An existing row is not rewritten, and the method still returns true below, as
                // its doc comment states.
                Toast.makeText(this,"Same Task Already Completed",Toast.LENGTH_SHORT).show()
            }
            return true

        } catch (e: Exception) {
            // Any parse or network exception ends registration with false after logging; the
            // finally block still closes the dialog.
            Log.e("EditProfileActivity", "Error while Sending Message", e)
            return false
        } finally {
            progressDialog.dismiss()
        }
    }

    /**
     * Maps each DynamoDB item to a HomeActivity.Task, truncating amount the same way as
     * createtask, and serializes the list to a JSON array with Gson.
     */
    private fun extractJsonFromDocumentList(resultList: List<Map<String, AttributeValue>>): String {
        // Build a task entry from each document, using defaults for missing attributes
        val jsonList = resultList.map { doc ->
            HomeActivity.Task(
                doc["userid"]?.asS() ?: "",
                doc["videoid"]?.asS() ?: "",
                doc["status"]?.asS() ?: "",
                doc["unique"]?.asS() ?: "",
                (doc["amount"]?.asS()?.toDouble() ?: 0.0).toInt()
            )
        }
        return Gson().toJson(jsonList)
    }

    /**
     * Refreshes the cached task list for the signed-in user; it returns nothing and reports
     * failures only through the log.
     */
    suspend fun gettasks(){

        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Processing task...")
        progressDialog.show()

        try {

            val userID = getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "")

            // With no user id, the cache is left as it was.
            if (userID == "") {
                return
            }

            val userTasksQuery = aws.sdk.kotlin.services.dynamodb.model.QueryRequest {
                tableName = "tasksregistered"
                keyConditionExpression = "userid = :userId"
                expressionAttributeValues = mapOf(
                    ":userId" to AttributeValue.S(userID!!)
                )
            }

            val tasks = withContext(Dispatchers.IO) { client.query(userTasksQuery)}

            val documents = tasks.items // List<Map<String, AttributeValue>>
            // An empty result leaves the previous cached list untouched rather than writing an
            // empty array.
            if(!documents.isNullOrEmpty()){
                val jsons = extractJsonFromDocumentList(documents)
                val tasklistPrefs = getSharedPreferences("tasklist", MODE_PRIVATE)
                val editor = tasklistPrefs.edit()
                // Overwrites the "tasklist" key in the "tasklist" preferences file; apply saves to
                // disk in the background.
                editor.putString("tasklist", jsons.toString())
                editor.apply()
                Log.e("json",jsons.toString())
            }


        }catch (e: Exception) {
            // Errors are logged and swallowed, so the caller in onResume carries on regardless.
            Log.e("EditProfileActivity", "Error while getting withdrawals", e)
        } finally {
            progressDialog.dismiss()
        }
    }
}
