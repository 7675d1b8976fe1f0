/*
 * Lets a user ask for a payout of an amount passed in by intent, through one of four methods (upi,
 * bank, crypto, recharge), and lists that user's earlier withdrawals read from DynamoDB. onCreate
 * shows only the input fields the chosen method needs, and the single send button routes to the
 * matching goto function. That function checks the locally stored balance and the filled fields,
 * then in a coroutine counts referrals and approved tasks to choose between banning the account
 * and going on. Only when no pending withdrawal exists does a send function lower the balance on
 * the server, put the withdrawal item, copy the new balance into shared preferences, reload the
 * list and offer an interstitial ad.
 */
package com.zalrovia.android

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import aws.sdk.kotlin.services.dynamodb.DynamoDbClient
import aws.sdk.kotlin.services.dynamodb.putItem
import aws.sdk.kotlin.services.dynamodb.scan
import aws.sdk.kotlin.services.dynamodb.updateItem
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.PutItemRequest
import aws.sdk.kotlin.services.dynamodb.model.ScanRequest
import aws.sdk.kotlin.services.dynamodb.model.UpdateItemRequest
import aws.sdk.kotlin.services.dynamodb.paginators.scanPaginated
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch

/**
 * Screen whose state (client, withdrawAmount, blockratio, currentbalance) is filled in onCreate or
 * in a goto function before any coroutine that reads it is launched.
 */
class WithdrawActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView

    /**
     * Assigned from the application object in onCreate; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var client: DynamoDbClient
    /**
     * showInterstitial does nothing while this is null, and its callbacks set it back to null, so
     * one loaded ad is shown at most once.
     */
    private var mInterstitialAd: InterstitialAd? = null

    val validChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    /**
     * Twelve characters, each drawn at random from validChars, so every new instance of the
     * activity gets a different value.
     */
    var uID = (1..12).map { validChars.random() }.joinToString("")
    /**
     * A notNull delegate throws IllegalStateException if read before onCreate assigns it.
     */
    private var blockratio by Delegates.notNull<Int>()
    private var currentrecharge: ArrayList<Recharge>? = null
    var currentindex = 0
    // A check that could not be made stops the request: it counts as neither none nor a pending withdrawal
    private val checkFailed = CoroutineExceptionHandler { _, _ ->
        Toast.makeText(this, "Could not check your account, please try again", Toast.LENGTH_LONG).show()
    }

    /**
     * Shows the loaded ad over this activity; it is called at the end of every send function,
     * whether or not the withdrawal succeeded.
     */
    private fun showInterstitial() {
        if (mInterstitialAd != null){
            // The callback is attached before show so that a dismissed or failed ad is already
            // dropped.
            mInterstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {

                        // Clearing the reference after dismissal keeps the same ad from being
                        // shown twice.
                        mInterstitialAd = null
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {

                        // A failed showing is dropped as well, so the next call does nothing
                        // rather than retry this ad.
                        mInterstitialAd = null
                    }

                    override fun onAdShowedFullScreenContent() {
                    }
                }

            mInterstitialAd?.show(this)
        }
    }

    /**
     * Reads blockratio and the amount, starts loading the withdrawal list, sets field visibility
     * from the "method" extra and wires the send button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
        // The preference is stored as a string; a missing or empty value makes toInt throw
        // NumberFormatException and onCreate fails, so a number must already be saved there.
        blockratio = getSharedPreferences("blockratio",Context.MODE_PRIVATE).getString("blockratio","")?.toInt()!!

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // The shared client lives on the application, which must be a MyApp for this cast to
        // succeed.
        client = (application as MyApp).client
        // The "amount" extra must be present and numeric. It is in the same units as
        // currentbalance, which is the stored balance divided by 10: with a stored balance of 600
        // and an amount of 50, the check compares 60 with 50.
        withdrawAmount = intent.getStringExtra("amount")?.toInt()!!
        // recyclerView is first used only after the scan in getWithdrawals suspends, and by then
        // onCreate has assigned it further down.
        lifecycleScope.launch {
            getWithdrawals()
        }
        currentrecharge = ArrayList<Recharge>()
        val upi = findViewById<TextInputLayout>(R.id.upi_info)
        val bank = findViewById<TextInputLayout>(R.id.bank_acc_info)
        val crypto = findViewById<TextInputLayout>(R.id.crypto_info)
        val mobile = findViewById<TextInputLayout>(R.id.mobile_info)
        val name = findViewById<TextInputLayout>(R.id.name_info)
        val ifsc = findViewById<TextInputLayout>(R.id.ifsc_info)

        // Mobile and name are shown for every method, and only the method's own field, plus IFSC
        // for bank, is added; an unrecognised method leaves the layout's default visibility.
        if(intent.getStringExtra("method")=="upi"){
            upi.visibility=View.VISIBLE
            bank.visibility=View.GONE
            crypto.visibility=View.GONE
            mobile.visibility=View.VISIBLE
            name.visibility=View.VISIBLE
            ifsc.visibility=View.GONE
        }
        else if(intent.getStringExtra("method")=="bank"){
            upi.visibility=View.GONE
            bank.visibility=View.VISIBLE
            crypto.visibility=View.GONE
            mobile.visibility=View.VISIBLE
            name.visibility=View.VISIBLE
            ifsc.visibility=View.VISIBLE
        }
        else if(intent.getStringExtra("method")=="crypto"){
            upi.visibility=View.GONE
            bank.visibility=View.GONE
            crypto.visibility=View.VISIBLE
            mobile.visibility=View.VISIBLE
            name.visibility=View.VISIBLE
            ifsc.visibility=View.GONE
        }
        else if(intent.getStringExtra("method")=="recharge"){
            upi.visibility=View.GONE
            bank.visibility=View.GONE
            crypto.visibility=View.GONE
            mobile.visibility=View.VISIBLE
            name.visibility=View.VISIBLE
            ifsc.visibility=View.GONE
        }


        // This one button sends requests for all four methods, whatever its id says.
        var button = findViewById<Button>(R.id.send_request_upi)


        recyclerView = findViewById<View>(R.id.withdraws_recycler) as RecyclerView

        // The method is read again at click time; a value matching none of the four makes the
        // click do nothing.
        button.setOnClickListener {
            if (intent.getStringExtra("method")=="upi"){
                gotoupi()
            }
            else if(intent.getStringExtra("method")=="bank"){
                gotobank()
            }
            else if(intent.getStringExtra("method")=="crypto"){
                gotocrypto()
            }
            else if(intent.getStringExtra("method")=="recharge"){
                gotorecharge()
            }

        }
    }

    /**
     * Builds list rows from raw scan items. A missing attribute becomes "" or 0.0, and an amount
     * that is not numeric becomes 0.0: {upiid "a@b", amount "50", status "pending"} gives
     * Withdrawal("a@b", 50.0, "pending").
     */
    fun convertToWithdrawalList(items: List<Map<String, AttributeValue>>): List<Withdrawal> {
        val withdrawalList = mutableListOf<Withdrawal>()

        for (item in items) {
            val upiId = item["upiid"]?.asS() ?: ""
            val amount = item["amount"]?.asS()?.toDoubleOrNull() ?: 0.0
            val userId = item["userid"]?.asS() ?: ""
            val status = item["status"]?.asS() ?: ""

            val withdrawal = Withdrawal(upiId, amount, status)
            withdrawalList.add(withdrawal)
        }

        return withdrawalList
    }

    /**
     * Validates a UPI request and, in a coroutine, runs the ban-or-send decision that ends in
     * sendWithdrawRequest.
     */
    private fun gotoupi(){
        val balance = getSharedPreferences("balance",Context.MODE_PRIVATE).getString("balance","")
        // The balance string is parsed as a float, truncated and divided by 10 with integer
        // division: "605.0" becomes 605 and then 60. A missing balance gives "", and parsing it
        // throws NumberFormatException.
        currentbalance = balance?.toFloat()?.toInt()!!/10
        // A balance below the requested amount stops here with a toast, before any network call.
        if (currentbalance >= withdrawAmount){
            // UPI ID, mobile and name must all be non-blank after trimming.
            if (findViewById<TextInputEditText>(R.id.upi_box).text.toString().trim().isEmpty() || findViewById<TextInputEditText>(R.id.mobile_box).text.toString().trim().isEmpty() || findViewById<TextInputEditText>(R.id.name_box).text.toString().trim().isEmpty()){
                Toast.makeText(this, "Please Enter All Details", Toast.LENGTH_LONG).show()
            }
            else {
                lifecycleScope.launch(checkFailed) {
                    // Accounts without referrals, or with too much balance per referral, are banned unless forgiven
                    val count = countReferrals() + countApprovedTasks()
                    // No referrals and no approved tasks, or an integer ratio at or above
                    // blockratio, leads toward a ban. With currentbalance 60 and blockratio 20,
                    // count 3 gives 60/3 = 20 and takes the ban branch, while count 4 gives 15 and
                    // goes straight to the pending check.
                    if (count == 0) {
                        // Only the exact status "forgive" skips the ban; any other value,
                        // including the "" default, bans the account.
                        val status = getSharedPreferences("status", Context.MODE_PRIVATE).getString("status", "")
                        if (status != "forgive") {
                            bannaccount()
                        } else {
                            // true means no pending withdrawal was found, so a new request may be
                            // sent.
                            if (checkWithdrawals()) {
                                sendWithdrawRequest()
                            } else {
                                Toast.makeText(this@WithdrawActivity,"You Already have One Pending Withrawal",Toast.LENGTH_LONG).show()
                            }
                        }
                    } else if (currentbalance / count >= blockratio) {
                        val status = getSharedPreferences("status", Context.MODE_PRIVATE).getString("status", "")
                        if (status != "forgive") {
                            bannaccount()
                        } else {
                            if (checkWithdrawals()) {
                                sendWithdrawRequest()
                            } else {
                                Toast.makeText(this@WithdrawActivity,"You Already have One Pending Withrawal",Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        // Accounts under the ratio still allow just one pending withdrawal at a
                        // time.
                        if (checkWithdrawals()) {
                            sendWithdrawRequest()
                        } else {
                            Toast.makeText(this@WithdrawActivity,"You Already have One Pending Withrawal",Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }

        }
        else{
            Toast.makeText(this,resources.getString(R.string.less_than_min),Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Same flow as gotoupi for a bank request, which also requires the account number and IFSC
     * fields, ending in sendWithdrawBank.
     */
    private fun gotobank(){
        val balance = getSharedPreferences("balance",Context.MODE_PRIVATE).getString("balance","")
        currentbalance = balance?.toFloat()?.toInt()!!/10
        if (currentbalance >= withdrawAmount){
            if (findViewById<TextInputEditText>(R.id.bank_acc_box).text.toString().trim().isEmpty() || findViewById<TextInputEditText>(R.id.mobile_box).text.toString().trim().isEmpty() || findViewById<TextInputEditText>(R.id.name_box).text.toString().trim().isEmpty() || findViewById<TextInputEditText>(R.id.ifsc_box).text.toString().trim().isEmpty()){
                Toast.makeText(this, "Enter All Details", Toast.LENGTH_LONG).show()
            }
            else {
                lifecycleScope.launch(checkFailed) {
                    val count = countReferrals() + countApprovedTasks()
                    // Logs the combined count at error level so it can be seen in logcat.
                    Log.e("count", count.toString())
                    if (count == 0) {
                        val status = getSharedPreferences("status", Context.MODE_PRIVATE).getString("status", "")
                        if (status != "forgive") {
                            bannaccount()
                        } else {
                            if (checkWithdrawals()) {
                                sendWithdrawBank()
                            } else {
                                Toast.makeText(this@WithdrawActivity,"You Already have One Pending Withrawal",Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        // Runs the approved-task scan a second time; if it throws, checkFailed
                        // handles it the same way as the first count.
                        val accountcount = countApprovedTasks()
                        // Same ratio test as the UPI path, nested under the non-zero branch, so
                        // the division never sees zero.
                        if (currentbalance / count >= blockratio) {
                            val status = getSharedPreferences("status", Context.MODE_PRIVATE).getString("status", "")
                            if (status != "forgive") {
                                bannaccount()
                            } else {
                                if (checkWithdrawals()) {
                                    sendWithdrawBank()
                                } else {
                                    Toast.makeText(this@WithdrawActivity,"You Already have One Pending Withrawal",Toast.LENGTH_LONG).show()
                                }
                            }
                        } else {
                            if (checkWithdrawals()) {
                                sendWithdrawBank()
                            } else {
                                Toast.makeText(this@WithdrawActivity,"You Already have One Pending Withrawal",Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
            }


        }
        else{
            Toast.makeText(this,resources.getString(R.string.less_than_min),Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Same flow for a mobile recharge; only mobile and name are required here, and the operator
     * comes from the intent inside sendWithdrawRecharge.
     */
    private fun gotorecharge(){
        val balance = getSharedPreferences("balance",Context.MODE_PRIVATE).getString("balance","")
        currentbalance = balance?.toFloat()?.toInt()!!/10
        if (currentbalance >= withdrawAmount){
            if (findViewById<TextInputEditText>(R.id.mobile_box).text.toString().trim().isEmpty() || findViewById<TextInputEditText>(R.id.name_box).text.toString().trim().isEmpty()){
                Toast.makeText(this, "Enter All Details", Toast.LENGTH_LONG).show()
            }
            else {
                lifecycleScope.launch(checkFailed) {
                    val count = countReferrals() + countApprovedTasks()
                    if (count == 0) {
                        val status = getSharedPreferences("status", Context.MODE_PRIVATE).getString("status", "")
                        if (status != "forgive") {
                            bannaccount()
                        } else {
                            if (checkWithdrawals()) {
                                sendWithdrawRecharge()
                            } else {
                                Toast.makeText(this@WithdrawActivity,"You Already have One Pending Withrawal",Toast.LENGTH_LONG).show()
                            }
                        }
                    } else if (currentbalance / count >= blockratio) {
                        val status = getSharedPreferences("status", Context.MODE_PRIVATE).getString("status", "")
                        if (status != "forgive") {
                            bannaccount()
                        } else {
                            if (checkWithdrawals()) {
                                sendWithdrawRecharge()
                            } else {
                                Toast.makeText(this@WithdrawActivity,"You Already have One Pending Withrawal",Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        if (checkWithdrawals()) {
                            sendWithdrawRecharge()
                        } else {
                            Toast.makeText(this@WithdrawActivity,"You Already have One Pending Withrawal",Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }

        }
        else{
            Toast.makeText(this,resources.getString(R.string.less_than_min),Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Same flow for a crypto request, which requires the crypto address field, ending in
     * sendWithdrawCrypto.
     */
    private fun gotocrypto(){
        val balance = getSharedPreferences("balance",Context.MODE_PRIVATE).getString("balance","")
        currentbalance = balance?.toFloat()?.toInt()!!/10
        if (currentbalance >= withdrawAmount){
            if (findViewById<TextInputEditText>(R.id.crypto_box).text.toString().trim().isEmpty() || findViewById<TextInputEditText>(R.id.mobile_box).text.toString().trim().isEmpty() || findViewById<TextInputEditText>(R.id.name_box).text.toString().trim().isEmpty()){
                Toast.makeText(this, "Enter All Details", Toast.LENGTH_LONG).show()
            }
            else {
                lifecycleScope.launch(checkFailed) {
                    val count = countReferrals() + countApprovedTasks()
                    if (count == 0) {
                        val status = getSharedPreferences("status", Context.MODE_PRIVATE).getString("status", "")
                        if (status != "forgive") {
                            bannaccount()
                        } else {
                            if (checkWithdrawals()) {
                                sendWithdrawCrypto()
                            } else {
                                Toast.makeText(this@WithdrawActivity,"You Already have One Pending Withrawal",Toast.LENGTH_LONG).show()
                            }
                        }
                    } else if (currentbalance / count >= blockratio) {
                        val status = getSharedPreferences("status", Context.MODE_PRIVATE).getString("status", "")
                        if (status != "forgive") {
                            bannaccount()
                        } else {
                            if (checkWithdrawals()) {
                                sendWithdrawCrypto()
                            } else {
                                Toast.makeText(this@WithdrawActivity,"You Already have One Pending Withrawal",Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        if (checkWithdrawals()) {
                            sendWithdrawCrypto()
                        } else {
                            Toast.makeText(this@WithdrawActivity,"You Already have One Pending Withrawal",Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }

        }
        else{
            Toast.makeText(this,resources.getString(R.string.less_than_min),Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Marks the stored email's account as banned on the server, then replaces the whole task with
     * the Banned screen. With no stored email nothing happens, and no withdrawal is sent either.
     */
    private suspend fun bannaccount(){
        val email = getSharedPreferences("Email",Context.MODE_PRIVATE).getString("Email","")
        if (email.isNullOrEmpty()){

        }
        else{
            try {
                // The Banned screen opens only after the update succeeds; finishAffinity closes
                // every activity in the task, so back cannot return here.
                client.updateItem(BannAccountUpdateRequest(email))
                startActivity(Intent(this,Banned::class.java))
                finishAffinity()
            } catch (e: Exception) {
                // A failed update is only logged: the user stays on this screen and no request is
                // sent.
                Log.e("HomeActivity", "Error while banning account", e)
            }
        }
    }

    /**
     * Set by each goto function just before its coroutine starts, and read by that coroutine for
     * the ratio test; its unit is the stored balance divided by 10.
     */
    var currentbalance = 0
    /**
     * Set once in onCreate from the "amount" extra; the send functions multiply it by 10 to get
     * back to stored balance units.
     */
    var withdrawAmount = 0
    /**
     * Counts the items matched for this user across every page of the scan. A missing or empty
     * user ID returns 0, which with no referrals falls into the count == 0 branch. Errors are
     * rethrown so the launching coroutine's handler reports them.
     */
    private suspend fun countApprovedTasks(): Int {
        var total = 0
        val userId = getSharedPreferences("userid",Context.MODE_PRIVATE).getString("userid","")
        if (userId == null || userId.isEmpty() ) {
            return total
        }

        try {
            // scanPaginated emits one response per page, and a page with no item list adds 0:
            // pages holding 3 and 2 items give 5.
            client.scanPaginated(CheckAccountScanRequest(userId)).collect {
                total += it.items?.size ?: 0
            }
        } catch (e: Exception) {
            Log.e("HomeActivity", "Error while checking account", e)
            throw e
        }

        return total
    }


    /**
     * Same paging sum as countApprovedTasks, using the referral scan request.
     */
    private suspend fun countReferrals(): Int {
        var total = 0
        val userId = getSharedPreferences("userid",Context.MODE_PRIVATE).getString("userid","")
        if (userId == null || userId.isEmpty() ) {
            return total
        }
        try {
            client.scanPaginated(CheckReferralsScanRequest(userId)).collect {
                total += it.items?.size ?: 0
            }
        } catch (e: Exception) {
            Log.e("HomeActivity", "Error while checking referrals", e)
            throw e
        }
        return total
    }


    /**
     * Returns true only when every page of the withdrawal scan is empty. A missing user ID returns
     * false, which callers report as a pending withdrawal. Pages with 0 and 1 items give false,
     * and an empty sequence of pages gives true, since all holds vacuously.
     */
    private suspend fun checkWithdrawals(): Boolean {
        var isAllowed = false
        val userId = getSharedPreferences("userid",Context.MODE_PRIVATE).getString("userid","")
        if (userId == null || userId.isEmpty() ) {
            return isAllowed
        }
        try {
            isAllowed = client.scanPaginated(CheckWithdrawalsScanRequest(userId)).toList().all {
                it.items.isNullOrEmpty()
            }
        } catch (e: Exception) {
            Log.e("HomeActivity", "Error while checking withdrawals", e)
            throw e
        }
        return isAllowed
    }




    /**
     * Loads this user's withdrawals into the list, or shows the "none" text, and hides the
     * progress bar in both cases. With no user ID, or when the scan throws, the progress bar is
     * left as it is.
     */
    private suspend fun getWithdrawals() {
        val loading = findViewById<ProgressBar>(R.id.process)
        val ifnone = findViewById<TextView>(R.id.no_withdrawal)
        val userId = getSharedPreferences("userid",Context.MODE_PRIVATE).getString("userid","")
        if (userId == null || userId.isEmpty()) {
            return
        }
        try {
            // All pages are gathered and flattened into one item list before any view is changed.
            client.scanPaginated(GetWithdrawalsScanRequest(userId)).toList().flatMap { it.items.orEmpty() }.apply {
                Log.e("list",this.toString())
                if (!this.isNullOrEmpty()) {
                    val list = convertToWithdrawalList(this)
                    // A new layout manager and adapter are set on every call, so a reload after a
                    // send replaces the whole list.
                    recyclerView.layoutManager = LinearLayoutManager(this@WithdrawActivity)
                    recyclerView.adapter = WithdrawalAdapter(list)
                    recyclerView.visibility = View.VISIBLE
                    loading.visibility = View.GONE
                    ifnone.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.GONE
                    loading.visibility = View.GONE
                    ifnone.visibility = View.VISIBLE

                }
            }
        } catch (e: Exception) {
            Log.e("WithdrawActivity", "Error while getting withdrawals", e)
        }
    }
    /**
     * Sends a bank withdrawal: lowers the server balance, puts the request item, then updates the
     * local balance and the list, with a progress dialog shown meanwhile.
     */
    private suspend fun sendWithdrawBank(){
        val mDialog = ProgressDialog(this)
        mDialog.setMessage("Processing Withdrawal...")
        mDialog.show()
        val userId = getSharedPreferences("userid",Context.MODE_PRIVATE).getString("userid","")
        val accountno = findViewById<TextInputEditText>(R.id.bank_acc_box).text.toString().trim()
        val ifsc = findViewById<TextInputEditText>(R.id.ifsc_box).text.toString().trim()
        val name = findViewById<TextInputEditText>(R.id.name_box).text.toString().trim()
        val mobile = findViewById<TextInputEditText>(R.id.mobile_box).text.toString().trim()
        // Account number, IFSC and name are packed into one string that goes into the request
        // item.
        val bankdetails = "account number : ${accountno} ifsccode : ${ifsc} name : ${name}"
        if (userId == null) {
            return
        }
        try {
            val balance = getSharedPreferences("balance",Context.MODE_PRIVATE).getString("balance","")
            // The stored balance is parsed as an Int and reduced by the amount times 10: "600"
            // minus 50 * 10 gives 100. A decimal string such as "605.0" throws here and ends in
            // the catch below.
            val newbalance = balance?.toInt()!!-withdrawAmount*10
            val email = getSharedPreferences("Email",Context.MODE_PRIVATE).getString("Email","")
            // The update receives both the new balance and the balance string it was computed
            // from.
            client.updateItem(SendWithdrawBankUpdateItemRequest(email, newbalance, balance))
            // The request stands only once the balance it was computed from is lowered
            client.putItem(SendWithdrawBankPutItemRequest(userId, bankdetails, this, name, mobile))
            // The local balance changes only after both server writes succeed; apply() writes the
            // preference asynchronously.
            getSharedPreferences("balance",Context.MODE_PRIVATE).edit().apply {
                putString("balance",newbalance.toString())
                apply()
            }
            // Reloads the list so the new request shows up at once.
            getWithdrawals()
        } catch (e: Exception) {
            // Any failure from parsing, the update or the put lands here; the local balance then
            // keeps its old value.
            Toast.makeText(this, "Withdrawal failed, please try again", Toast.LENGTH_LONG).show()
            Log.e("WithdrawActivity", "Error while sending bank withdrawal", e)
        } finally {
            // The dialog is dismissed whether the withdrawal succeeded or failed.
            mDialog.dismiss()
        }
        // The ad is offered after every attempt, successful or not.
        showInterstitial()
    }

    /**
     * Crypto version of sendWithdrawBank; the trimmed crypto address is sent as is.
     */
    private suspend fun sendWithdrawCrypto(){
        val mDialog = ProgressDialog(this)
        mDialog.setMessage("Processing Withdrawal...")
        mDialog.show()
        val userId = getSharedPreferences("userid",Context.MODE_PRIVATE).getString("userid","")
        val crypto = findViewById<TextInputEditText>(R.id.crypto_box).text.toString().trim()
        val mobile = findViewById<TextInputEditText>(R.id.mobile_box).text.toString().trim()
        val name = findViewById<TextInputEditText>(R.id.name_box).text.toString().trim()
        if (userId == null) {
            return
        }
        try {
            val balance = getSharedPreferences("balance",Context.MODE_PRIVATE).getString("balance","")
            // Same conversion back to stored units: amount 50 takes 500 off the stored balance.
            val newbalance = balance?.toInt()!!-withdrawAmount*10
            val email = getSharedPreferences("Email",Context.MODE_PRIVATE).getString("Email","")
            client.updateItem(SendWithdrawCryptoUpdateItemRequest(email, newbalance, balance))
            // The request stands only once the balance it was computed from is lowered
            client.putItem(SendWithdrawCryptoPutItemRequest(userId, crypto, this, name, mobile))
            getSharedPreferences("balance",Context.MODE_PRIVATE).edit().apply {
                putString("balance",newbalance.toString())
                apply()
            }
            getWithdrawals()
        } catch (e: Exception) {
            Toast.makeText(this, "Withdrawal failed, please try again", Toast.LENGTH_LONG).show()
            Log.e("WithdrawActivity", "Error while sending crypto withdrawal", e)
        } finally {
            mDialog.dismiss()
        }
        showInterstitial()
    }

    /**
     * Recharge version of sendWithdrawBank; the request carries the mobile number, operator and
     * amount as one string.
     */
    private suspend fun sendWithdrawRecharge(){
        val mDialog = ProgressDialog(this)
        mDialog.setMessage("Processing Withdrawal...")
        mDialog.show()
        val userId = getSharedPreferences("userid",Context.MODE_PRIVATE).getString("userid","")
        // A missing "operator" extra throws NullPointerException here, outside the try, and the
        // error goes to checkFailed on the launching coroutine.
        val operator = intent.getStringExtra("operator")!!
        val mobile = findViewById<TextInputEditText>(R.id.mobile_box).text.toString().trim()
        val name = findViewById<TextInputEditText>(R.id.name_box).text.toString().trim()
        // The amount is written in request units, not multiplied by 10, so amount 50 reads "...
        // 50".
        val mobilenumber = "Mobile number : ${mobile} ${operator} ${withdrawAmount}"
        if (userId == null) {
            return
        }
        try {
            val balance = getSharedPreferences("balance",Context.MODE_PRIVATE).getString("balance","")
            val newbalance = balance?.toInt()!!-withdrawAmount*10
            val email = getSharedPreferences("Email",Context.MODE_PRIVATE).getString("Email","")
            client.updateItem(SendWithdrawRechargeUpdateItemRequest(email, newbalance, balance))
            // The request stands only once the balance it was computed from is lowered
            client.putItem(SendWithdrawRechargePutItemRequest(userId, mobilenumber, this, name, mobile))
            getSharedPreferences("balance",Context.MODE_PRIVATE).edit().apply {
                putString("balance",newbalance.toString())
                apply()
            }

            getWithdrawals()
        } catch (e: Exception) {
            Toast.makeText(this, "Withdrawal failed, please try again", Toast.LENGTH_LONG).show()
            Log.e("WithdrawActivity", "Error while sending recharge withdrawal", e)
        } finally {
            mDialog.dismiss()
        }
        showInterstitial()
    }

    /**
     * UPI version of sendWithdrawBank; the trimmed UPI ID, name and mobile go into the request
     * item.
     */
    private suspend fun sendWithdrawRequest() {
        val mDialog = ProgressDialog(this)
        mDialog.setMessage("Processing Withdrawal...")
        mDialog.show()
        val userId = getSharedPreferences("userid",Context.MODE_PRIVATE).getString("userid","")
        val upiId = findViewById<TextInputEditText>(R.id.upi_box).text.toString().trim()
        val mobile = findViewById<TextInputEditText>(R.id.mobile_box).text.toString().trim()
        val name = findViewById<TextInputEditText>(R.id.name_box).text.toString().trim()
        if (userId == null) {
            return
        }
        try {
            val balance = getSharedPreferences("balance",Context.MODE_PRIVATE).getString("balance","")
            // Same deduction as the other send functions, so currentbalance and the stored value
            // stay in a ten-to-one ratio.
            val newbalance = balance?.toInt()!!-withdrawAmount*10
            val email = getSharedPreferences("Email",Context.MODE_PRIVATE).getString("Email","")
            client.updateItem(SendWithdrawRequestUpdateItemRequest(email, newbalance, balance))
            // The request stands only once the balance it was computed from is lowered
            client.putItem(SendWithdrawRequestPutItemRequest(userId, upiId, this, name, mobile))
            getSharedPreferences("balance",Context.MODE_PRIVATE).edit().apply {
                putString("balance",newbalance.toString())
                apply()
            }
            getWithdrawals()
        } catch (e: Exception) {
            Toast.makeText(this, "Withdrawal failed, please try again", Toast.LENGTH_LONG).show()
            Log.e("WithdrawActivity", "Error while sending UPI withdrawal", e)
        } finally {
            mDialog.dismiss()
        }
        showInterstitial()
    }
}
