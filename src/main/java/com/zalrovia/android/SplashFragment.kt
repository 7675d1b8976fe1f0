/*
 * Runs the splash screen: it decides where the app goes next and, in the background, copies remote
 * data into local SharedPreferences. When the view is created it caches the onboarding flag, takes
 * the shared DynamoDB client from the application, and starts a coroutine that runs four steps in
 * turn: sync the date, load the user record, load the app configuration record, then reset the
 * daily reward round. The reward step waits on a CompletableDeferred until the synced date has
 * been stored. Separately, a Handler navigates after 3000 ms. That timer does not wait for the
 * coroutine, so navigation can happen before the fetches finish. Each stored value lives in its
 * own preferences file, named the same as its key.
 */
package com.zalrovia.android

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import aws.sdk.kotlin.services.dynamodb.DynamoDbClient
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.GetItemRequest
import aws.sdk.kotlin.services.dynamodb.model.QueryRequest
import aws.sdk.kotlin.services.dynamodb.model.UpdateItemRequest
import com.instacart.library.truetime.TrueTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * A Fragment whose lateinit client and onBoardingFinished field are only valid once onViewCreated
 * has run.
 */
class SplashFragment : Fragment() {
    /**
     * Assigned in onViewCreated before the coroutine starts; every DynamoDB read and update below
     * goes through it, and reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var client: DynamoDbClient

    /**
     * Passes attachToRoot false because the fragment manager attaches the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?) : View = inflater.inflate(R.layout.fragment_splash, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

            // Read once here, so the delayed navigation decides on the flag as it stood when the
            // view was created.
            onBoardingFinished = onBoardingFinished()
            // The cast assumes the Application subclass is MyApp; otherwise this throws
            // ClassCastException before any fetch starts.
            client = (requireActivity().application as MyApp).client
            // The time server may answer after this screen has gone
            val appContext = requireContext().applicationContext
            // Completed only from the time callback after a date string is written; getRewards
            // runs only after it completes.
            val dateSaved = CompletableDeferred<Unit>()

        // lifecycleScope cancels this coroutine when the fragment's lifecycle is destroyed. Each
        // async is awaited at once, so the steps run one after another, not in parallel.
        lifecycleScope.launch {

            // initializeTrueTime only hands work to an executor and returns, so this await ends
            // almost at once, before the date is stored; dateSaved is what marks the real
            // completion.
            async {
                // The callback runs on the executor's background thread and ignores the success
                // flag, because getNtpDate checks TrueTime.isInitialized itself.
                initializeTrueTime { _ ->
                    val ntpDate = getNtpDate()
                    // A null date means TrueTime did not initialize, for example when the time
                    // request failed or timed out.
                    if (ntpDate != null) {
                        Log.d("FirebaseDate", "Current Date from Firebase: $ntpDate")
                        // Save the date to SharedPreferences
                        val dateSharedPreferences = appContext.getSharedPreferences("date", MODE_PRIVATE)
                        val dateEditor = dateSharedPreferences.edit()
                        dateEditor.putString("date", ntpDate)
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so getRewards can read the value immediately after dateSaved
                        // completes.
                        dateEditor.apply()
                    } else {
                        Log.d("FirebaseDate", "Failed to fetch date from Firebase.")
                        // Fall back to the device date
                        val dateSharedPreferences = appContext.getSharedPreferences("date", MODE_PRIVATE)
                        val dateEditor = dateSharedPreferences.edit()
                        // The fallback uses the same yyyyMMdd format as the synced date, so
                        // getRewards can parse either one as an Int.
                        dateEditor.putString("date", getCurrentDate())
                        dateEditor.apply()
                    }
                    // Completed on both branches, so the coroutine never waits forever once the
                    // callback has run.
                    dateSaved.complete(Unit)
                }
            }.await()

            async {
                // Loads the signed-in user's record first; a banned status opens the Banned screen
                // and ends the task.
                fetchDataSafe()
            }.await()

            async {
                // Loads the shared configuration record; a newer server version opens UpdateApp
                // and ends the task.
                fetchWhatsappSafe()
            }.await()

            // The reward round is checked against the date stored above
            dateSaved.await()
            async {
                fetchRewardsSafe()
            }.await()
        }

            // A Handler built without a Looper binds to the current thread's looper, which here is
            // the main thread, so the callback runs on the UI thread.
            Handler().postDelayed({
                // Ensure the fragment is still added and attached to an activity
                if (isAdded) {
                    val navController = findNavController()
                    // Three outcomes: logged in without onboarding opens introActivity, logged in
                    // with onboarding done goes to the landing page, and not logged in goes to
                    // login.
                    if (isUserLoggedIn()) {
                        if (!onBoardingFinished) {
                            val onBoardingSharedPreferences =
                                requireActivity().getSharedPreferences(
                                    "onBoarding",
                                    MODE_PRIVATE
                                )
                            // This local shadows the field of the same name. Storing Finished as
                            // true makes later launches of a logged-in user go straight to the
                            // landing page.
                            val onBoardingFinished = onBoardingSharedPreferences.edit()
                            onBoardingFinished.putBoolean("Finished", true)
                            onBoardingFinished.apply()
                            val i = Intent(requireActivity(), introActivity::class.java)

                            startActivity(i)
                        } else navController.navigate(R.id.action_splash_to_landingPage)
                    } else {
                        // Login is chosen whenever LoggedIn is false or missing, whatever the
                        // onboarding flag says.
                        navController.navigate(R.id.action_splash_to_login)
                    }
                }
            }, 3000)
        }

    /**
     * The isAdded check guards requireContext, which throws IllegalStateException on a detached
     * fragment; it is checked only on entry, so a later detach surfaces inside the callee's try
     * block.
     */
    internal suspend fun fetchDataSafe() {
        if (isAdded) {
            val context = requireContext()
            fetchData(context)

        }
    }
    internal suspend fun fetchWhatsappSafe() {
        if (isAdded) {
            val context = requireContext()
            fetchWhatsAppNumber(context)
        }
    }
    /**
     * getRewards takes no Context, but it is gated the same way because it calls requireActivity
     * and requireContext.
     */
    internal suspend fun fetchRewardsSafe() {
        if (isAdded) {
            getRewards()
        }
    }

    /**
     * Reads the single configuration item keyed by documentId and stores each field locally; a
     * missing item stores nothing and leaves earlier values in place.
     */
    private suspend fun fetchWhatsAppNumber(context: Context) {
        try {
            val request = GetItemRequest {
                tableName = "whatsappnumber"
                key = mapOf(
                    "documentId" to AttributeValue.S("websiteapp")
                )

            }

            val response = client.getItem(request)

            response.item?.let {
                // Each attribute is read as a string and trimmed; a missing attribute becomes an
                // empty string.
                val number = it["number"]?.asS()?.trim() ?: ""
                val upilimit = it["upilimit"]?.asS()?.trim() ?: ""
                val banklimit = it["banklimit"]?.asS()?.trim() ?: ""
                val cryptolimit = it["cryptolimit"]?.asS()?.trim() ?: ""
                val rechargelimit = it["rechargelimit"]?.asS()?.trim() ?: ""
                val playvideo = it["playvideopopup"]?.asS()?.trim() ?: ""
                val videolink = it["videolink"]?.asS()?.trim() ?: ""
                val blockratio = it["blockratio"]?.asS()?.trim() ?: ""
                val youtubeLink = it["youlink"]?.asS()?.trim() ?: ""
                val lifafalink = it["lifafalink"]?.asS()?.trim() ?: ""
                val referamount = it["referamount"]?.asS()?.trim() ?: ""
                val telegram = it["telegram"]?.asS()?.trim() ?: ""
                val application = it["applink"]?.asS()?.trim() ?: ""

                // Unlike fetchData, these writes happen even when a value is empty, so an empty
                // remote field overwrites whatever was stored before.
                val telegramSharedPreferences = requireActivity().getSharedPreferences("telegram", MODE_PRIVATE)
                val telegramEditor = telegramSharedPreferences.edit()
                telegramEditor.putString("telegram", telegram)
                telegramEditor.apply()
                val applicationSharedPreferences = requireActivity().getSharedPreferences("applink", MODE_PRIVATE)
                val applicationEditor = applicationSharedPreferences.edit()
                applicationEditor.putString("applink", application)
                applicationEditor.apply()
                val howtoplaySharedPreferences = requireActivity().getSharedPreferences("howtoplay", MODE_PRIVATE)
                val howtoplayEditor = howtoplaySharedPreferences.edit()
                howtoplayEditor.putString("howtoplay", playvideo)
                Log.e("howto", playvideo)
                howtoplayEditor.apply()
                val videolinkSharedPreferences = requireActivity().getSharedPreferences("videolink", MODE_PRIVATE)
                val videolinkEditor = videolinkSharedPreferences.edit()
                videolinkEditor.putString("videolink", videolink)
                videolinkEditor.apply()
                val blockratioSharedPreferences = requireActivity().getSharedPreferences("blockratio", MODE_PRIVATE)
                val blockratioEditor = blockratioSharedPreferences.edit()
                blockratioEditor.putString("blockratio", blockratio)
                blockratioEditor.apply()
                val whatsappSharedPreferences = requireActivity().getSharedPreferences("whatsapp", MODE_PRIVATE)
                val whatsappEditor = whatsappSharedPreferences.edit()
                whatsappEditor.putString("whatsapp", number)
                whatsappEditor.apply()
                val upilimitSharedPreferences = requireActivity().getSharedPreferences("upilimit", MODE_PRIVATE)
                val upilimitEditor = upilimitSharedPreferences.edit()
                upilimitEditor.putString("upilimit", upilimit)
                upilimitEditor.apply()
                val banklimitSharedPreferences = requireActivity().getSharedPreferences("banklimit", MODE_PRIVATE)
                val banklimitEditor = banklimitSharedPreferences.edit()
                banklimitEditor.putString("banklimit", banklimit)
                banklimitEditor.apply()
                val cryptolimitSharedPreferences = requireActivity().getSharedPreferences("cryptolimit", MODE_PRIVATE)
                val cryptolimitEditor = cryptolimitSharedPreferences.edit()
                cryptolimitEditor.putString("cryptolimit", cryptolimit)
                cryptolimitEditor.apply()
                val rechargelimitSharedPreferences = requireActivity().getSharedPreferences("rechargelimit", MODE_PRIVATE)
                val rechargelimitEditor = rechargelimitSharedPreferences.edit()
                rechargelimitEditor.putString("rechargelimit", rechargelimit)
                rechargelimitEditor.apply()
                val youtubeLinkSharedPreferences = requireActivity().getSharedPreferences("youlink", MODE_PRIVATE)
                val youtubeLinkEditor = youtubeLinkSharedPreferences.edit()
                youtubeLinkEditor.putString("youlink", youtubeLink)
                youtubeLinkEditor.apply()
                val lifafalinkSharedPreferences = requireActivity().getSharedPreferences("lifafalink", MODE_PRIVATE)
                val lifafalinkEditor = lifafalinkSharedPreferences.edit()
                lifafalinkEditor.putString("lifafalink", lifafalink)
                lifafalinkEditor.apply()
                val referamountSharedPreferences = requireActivity().getSharedPreferences("referamount", MODE_PRIVATE)
                val referamountEditor = referamountSharedPreferences.edit()
                referamountEditor.putString("referamount", referamount)
                referamountEditor.apply()




                // An empty or missing version makes the comparison throw on parsing; that lands in
                // the catch below, so no update screen is shown.
                val version = it["version"]?.asS()?.trim() ?: ""
                val packageInfo: PackageInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
                val currentVersion = packageInfo.versionName  // Getting the current app version dynamically

                // The version is compared only after every configuration value has been written,
                // so the update screen sees the fresh values.
                if (isNewVersionAvailable(currentVersion, version)) {
                    // Start the update activity
                    val intent = Intent(requireContext(), UpdateApp::class.java)
                    startActivity(intent)
                    // finishAffinity closes this activity and every activity below it in the same
                    // task, so only UpdateApp remains.
                    requireActivity().finishAffinity() // Close all previous activities
                    // Returns from the whole function, not just from the let block.
                    return
                }
            }

        } catch (e: Exception) {
            // Any failure, network or parsing, is only logged; the splash flow continues with
            // whatever values were stored earlier.
            Log.e("DYNAMODB", "Failed to fetch WhatsApp data", e)
        }
    }
    /**
     * Refreshes the local profile from the user table, keyed by the email saved from an earlier
     * session; with no saved email it returns without a request.
     */
    private suspend fun fetchData(context: Context) {
        try {
            val sharedPreferences = requireActivity().getSharedPreferences("Email", Context.MODE_PRIVATE)
            val email =sharedPreferences.getString("Email","")
            if(email==null || email.length==0)return


            val getItemRequest = GetItemRequest {
                tableName = "TansaViewuserbase"
                key = mapOf(
                    "email" to AttributeValue.S(email)
                )
            }

            val response = client.getItem(getItemRequest)
            response.item?.let {
                val name = it["name"]?.asS()?.trim() ?: ""
                // Shadows the outer email with the value the server holds for that key.
                val email = it["email"]?.asS()?.trim() ?: ""
                val upi = it["upiid"]?.asS()?.trim() ?: ""
                val balance = it["balance"]?.asS()?.trim() ?: ""
                val phoneNumber = it["phonenumber"]?.asS()?.trim() ?: ""
                val status = it["status"]?.asS()?.trim() ?: ""

                // Each field except status is written only when non-empty, so a blank remote value
                // keeps the locally stored one.
                if(name.length>0){
                    val nameSharedPreferences = requireActivity().getSharedPreferences("Name", MODE_PRIVATE)
                    val nameEditor = nameSharedPreferences.edit()
                    nameEditor.putString("Name", name)
                    nameEditor.apply()
                }
                if(email.length>0){
                    val emailSharedPreferences = requireActivity().getSharedPreferences("Email", MODE_PRIVATE)
                    val emailEditor = emailSharedPreferences.edit()
                    emailEditor.putString("Email", email)
                    emailEditor.apply()
                }
                if(balance.length>0){
                    val balanceSharedPreferences = requireActivity().getSharedPreferences("balance", MODE_PRIVATE)
                    val balanceEditor = balanceSharedPreferences.edit()
                    // Parsed as Double, then truncated toward zero, so "150.75" is stored as
                    // "150". A non-numeric balance throws and jumps to the catch, which skips the
                    // phone, UPI and status writes after it.
                    val longValue = balance.toDouble().toLong()
                    val wholeNumberString = longValue.toString()
                    balanceEditor.putString("balance", wholeNumberString)
                    balanceEditor.apply()
                }
                if(phoneNumber.length>0) {
                    val phonenumberSharedPreferences = requireActivity().getSharedPreferences("phonenumber", MODE_PRIVATE)
                    val phonenumberEditor = phonenumberSharedPreferences.edit()
                    // Same conversion as balance, so "98765.0" is stored as "98765"; a non-numeric
                    // value throws into the catch the same way.
                    val phonenumber = phoneNumber.toDouble().toLong()
                    val phonenumberwhole = phonenumber.toString()
                    phonenumberEditor.putString("phonenumber", phonenumberwhole)
                    phonenumberEditor.apply()
                }
                if(upi.length>0) {
                    val upiSharedPreferences = requireActivity().getSharedPreferences("UPI", MODE_PRIVATE)
                    val upiEditor = upiSharedPreferences.edit()
                    upiEditor.putString("UPI", upi)
                    upiEditor.apply()
                }
                // Status is always written, even when empty, replacing any status stored earlier.
                val statusSharedPreferences = requireActivity().getSharedPreferences("status", MODE_PRIVATE)
                val statusEditor = statusSharedPreferences.edit()
                statusEditor.putString("status", status)
                statusEditor.apply()
                Log.e("Spsl","status"+status)
                // The comparison ignores case, so "Banned" and "BANNED" also match.
                if(status.equals("banned",true)){
                    val i = Intent(requireContext(), Banned::class.java)
                    startActivity(i)
                    // Ends every activity in the task so the user cannot go back behind the Banned
                    // screen.
                    requireActivity().finishAffinity()
                }

            }
        } catch (e: Exception) {
            Log.e("Splash", "Error while fetching user data", e)
        }
    }
    /**
     * Queries the referrals table for items whose referredby equals the saved userid. It returns
     * true only when that query succeeds with no items, and false when there is no userid or the
     * call fails.
     */
    private suspend fun checkRefer(): Boolean {
        try {
            val sharedPreferences = requireActivity().getSharedPreferences("userid", Context.MODE_PRIVATE)
            val userId = sharedPreferences.getString("userid", "")

            if (userId == null || userId.isEmpty()) return false

            val queryRequest = QueryRequest {
                tableName = "referrals"
                keyConditionExpression = "referredby = :userId"
                expressionAttributeValues = mapOf(":userId" to AttributeValue.S(userId))
            }

            val response = client.query(queryRequest)

            // True when no referral items were returned
            return response.items!!.isEmpty()
        } catch (e: Exception) {
            Log.e("SplashFragment", "Error while checking referrals", e)
        }

        return false
    }


    /**
     * Starts a new reward round: if day 15 of the user's daily reward entry is claimed and at
     * least one stored date step has passed since lastclaimed, every day is set back to locked
     * except day1.
     */
    private suspend fun getRewards() {
        try {
            val sharedPreferences = requireActivity().getSharedPreferences("userid", Context.MODE_PRIVATE)
            val userId = sharedPreferences.getString("userid", "")

            if (userId == null || userId.isEmpty()) return

            val queryRequest = QueryRequest {
                tableName = "dailyrewardentry"
                keyConditionExpression = "userid = :userId"
                expressionAttributeValues = mapOf(":userId" to AttributeValue.S(userId))
            }

            val response = client.query(queryRequest)

            // Fetch and process the first item in the response
            val item = response.items?.firstOrNull()
            item?.let {
                val lastclaimed = it["lastclaimed"]?.asS()?.toIntOrNull()
                val day15Status = it["day15"]?.asS()

                // Both fields must be present, and lastclaimed must parse as an Int, or the entry
                // is left untouched.
                if (lastclaimed != null && day15Status != null) {
                    if (day15Status == "claimed") {
                        // Depends on dateSaved having completed. An empty stored date makes toInt
                        // throw, which the catch below turns into no update.
                        val currentDate =requireContext().getSharedPreferences("date", Context.MODE_PRIVATE).getString("date", "").toString().toInt()
                        // Both values are yyyyMMdd integers, so the next day in the same month
                        // gives a diff of 1, and going from the 31st to the 1st of the next month
                        // gives 100 − 30 = 70. A same-day check gives 0 and skips the reset.
                        val diff = currentDate - lastclaimed

                        if (diff >= 1) {
                            val updateRequest = UpdateItemRequest {
                                tableName = "dailyrewardentry"
                                key = mapOf(
                                    "userid" to AttributeValue.S(userId)
                                )
                                updateExpression =
                                    "SET day1 = :day1, day2 = :day2, day3 = :day3, day4 = :day4, day5 = :day5, day6 = :day6, day7 = :day7, day8 = :day8, day9 = :day9, day10 = :day10, day11 = :day11, day12 = :day12, day13 = :day13, day14 = :day14, day15 = :day15"
                                expressionAttributeValues = mapOf(
                                    ":day1" to AttributeValue.S("unlocked"),
                                    ":day2" to AttributeValue.S("locked"),
                                    ":day3" to AttributeValue.S("locked"),
                                    ":day4" to AttributeValue.S("locked"),
                                    ":day5" to AttributeValue.S("locked"),
                                    ":day6" to AttributeValue.S("locked"),
                                    ":day7" to AttributeValue.S("locked"),
                                    ":day8" to AttributeValue.S("locked"),
                                    ":day9" to AttributeValue.S("locked"),
                                    ":day10" to AttributeValue.S("locked"),
                                    ":day11" to AttributeValue.S("locked"),
                                    ":day12" to AttributeValue.S("locked"),
                                    ":day13" to AttributeValue.S("locked"),
                                    ":day14" to AttributeValue.S("locked"),
                                    ":day15" to AttributeValue.S("locked")
                                )
                            }

                            // The response is not inspected; a failed update throws into the catch
                            // and is only logged.
                            client.updateItem(updateRequest)
                        }
                    }
                }
            }

        } catch (e: Exception) {
            Log.e("SplashFragment", "Error while getting rewards", e)
        }
    }

    /**
     * Formats the device clock as yyyyMMdd using the default time zone; it is only the fallback
     * when the synced time is unavailable.
     */
    internal fun getCurrentDate(): String {
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        return dateFormat.format(Date())
    }

    /**
     * Returns false when the flag has never been written.
     */
    private fun onBoardingFinished():Boolean{
        val sharedPreferences = requireActivity().getSharedPreferences("onBoarding", MODE_PRIVATE)
        return sharedPreferences.getBoolean("Finished",false)
    }

    /**
     * Returns false when LoggedIn has never been written, which sends the user to login.
     */
    private fun isUserLoggedIn():Boolean{
        val sharedPreferences = requireActivity().getSharedPreferences("logIn", MODE_PRIVATE)
        return sharedPreferences.getBoolean("LoggedIn",false)
    }
    /**
     * Set in onViewCreated before the Handler is posted, so the delayed callback reads a value
     * that is already assigned.
     */
    private var onBoardingFinished: Boolean = false

    /**
     * Compares dot-separated numbers from left to right, and the first differing part decides.
     * "1.2.3" against "1.3.0" returns true because 2 < 3. "1.2" against "1.2.1" matches both parts
     * and then returns true because 2 < 3 parts. A non-numeric part throws NumberFormatException,
     * which fetchWhatsAppNumber's catch absorbs.
     */
    private fun isNewVersionAvailable(currentVersion: String, serverVersion: String): Boolean {
        val currentParts = currentVersion.split(".")
        val serverParts = serverVersion.split(".")

        // Walks only the installed version's parts; extra server parts are handled by the size
        // check after the loop.
        for (i in currentParts.indices) {
            val currentPart = currentParts[i].toInt()
            val serverPart = serverParts[i].toInt()

            if (currentPart < serverPart) return true
            if (currentPart > serverPart) return false
        }

        return currentParts.size < serverParts.size
    }

    /**
     * Each call creates its own single-thread executor. initialize blocks on that thread, and the
     * callback runs there with true on success or false on any exception.
     */
    fun initializeTrueTime(onInitialized: (Boolean) -> Unit) {
        val executor: ExecutorService = Executors.newSingleThreadExecutor()

        executor.execute {
            try {
                TrueTime.build()
                    .withNtpHost("time.google.com")  // Optional: You can change NTP host if necessary
                    .withConnectionTimeout(31_428)  // Set a timeout (in milliseconds)
                    .initialize()
                onInitialized(true)  // Success callback
            } catch (e: Exception) {
                e.printStackTrace()
                onInitialized(false)  // Failure callback
            } finally {
                // Shutting down in finally lets the executor's thread end after this one task,
                // whichever way it went.
                executor.shutdown()  // Shutdown the executor after use
            }
        }
    }

    // Get Current Date from NTP
    fun getNtpDate(): String? {
        // Formats the synced time as yyyyMMdd with the default locale, or returns null when
        // TrueTime has not initialized, which the caller treats as the cue to use the device date.
        return if (TrueTime.isInitialized()) {
            val trueTimeDate = TrueTime.now() // Get current time from TrueTime
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            sdf.format(trueTimeDate) // Return formatted date
        } else {
            null // In case TrueTime is not initialized
        }
    }


}
