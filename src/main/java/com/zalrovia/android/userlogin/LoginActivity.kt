/*
 * Signs a user in with Google, swaps the Google ID token for a Firebase credential, then finds or
 * creates the user's records in DynamoDB before moving to the next screen. Tapping the go_login
 * view launches the Google sign-in intent. An OK result flows through handleSignInResult into
 * firebaseAuthWithGoogle, which looks the user up by email in TansaViewuserbase. A known user's
 * stored fields are copied into SharedPreferences and the app goes to SplashScreen. Otherwise, if
 * this device has no iplogged row, a unique id is built, rows are written to four tables and the
 * app goes to Refercode. The mutable uID field is the state shared between processString, the
 * uniqueness loop and every write.
 */
package com.zalrovia.android.userlogin

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.icu.text.SimpleDateFormat
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.GetItemRequest
import aws.sdk.kotlin.services.dynamodb.model.PutItemRequest
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.zalrovia.android.MyApp
import com.zalrovia.android.R
import com.zalrovia.android.SplashScreen
import com.zalrovia.android.utils.startActivityWrapper
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Date
import java.util.Locale
import kotlin.random.Random

@Suppress("DEPRECATION")
class LoginActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before the sign-in button is wired, so firebaseAuthWithGoogle can
     * always read it.
     */
    private lateinit var auth: FirebaseAuth
    /**
     * Nullable, so signIn silently does nothing if this was never set.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Registered in onCreate because AndroidX requires result launchers to be registered before
     * the activity reaches STARTED.
     */
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    /**
     * Asks for fine location only when it is not yet granted. Nothing here waits for the answer,
     * so login proceeds whatever the user chooses.
     */
    private fun requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                123
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_new)
        requestLocationPermission()

        auth = FirebaseAuth.getInstance()

        // requestIdToken makes the returned account carry the ID token that firebaseAuthWithGoogle
        // turns into a Firebase credential. requestEmail supplies the address used as the user
        // key.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id_inString))
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(this, gso)

        // Register the result handler
        startForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only RESULT_OK results get here; a cancelled picker is dropped without any
                // message.
                val data: Intent? = result.data
                // Starting async and awaiting it at once is the same as calling handleSignInResult
                // directly inside lifecycleScope. The work runs on the main dispatcher and is
                // cancelled if the activity is destroyed.
                lifecycleScope.launch {
                    val deferred = async {
                        handleSignInResult(data)
                    }
                    deferred.await()
                }
            }
        }

        val googleLogin = findViewById<RelativeLayout>(R.id.go_login)
        googleLogin.setOnClickListener {
            lifecycleScope.launch {
                // signIn is not suspending. The wrapper only defers the launch into
                // lifecycleScope.
                val deferred = async {
                    signIn()
                }
                deferred.await()
            }
        }
    }

    /**
     * Returns everything before the first '@', or the whole string when there is none. For
     * example, "first@second" gives "first" and "plain" stays "plain".
     */
    fun truncateStringAfterAt(input: String): String {
        val atIndex = input.indexOf('@')
        return if (atIndex >= 0) {
            input.substring(0, atIndex)
        } else {
            input
        }
    }

    /**
     * The 62 letters and digits used only to seed the initial random uID.
     */
    private val validChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    /**
     * The ANDROID_ID value is what gets stored and looked up under the "ipaddress" key of the
     * iplogged table.
     */
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Returns the date as eight digits, year then month then day, so the result parses with toInt.
     */
    @SuppressLint("SimpleDateFormat")
    private fun getCurrentDate(): String {
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        val currentDate = Date()
        return dateFormat.format(currentDate)
    }


    /**
     * Random 11-character starting value. firebaseAuthWithGoogle overwrites it with processString
     * before any table write, so this value never reaches storage.
     */
    var uID = List(11) { validChars.random() }.joinToString("")


    /**
     * Always returns 15 characters. Spaces are stripped from the name. If fewer than 10 characters
     * remain, the email local part is used instead. The chosen text is cut to 15 or padded with
     * random digits. Example: "Jo Ann Smith" becomes "joannsmith" (10 chars), padded to something
     * like "joannsmith48213". The name "Li" falls back to the email local part, kept unlowercased,
     * e.g. "first" plus 10 digits.
     */
    fun processString(input: String, email: String): String {
        // Remove spaces
        val strippedInput = input.replace(" ", "")

        val output = if (strippedInput.lowercase(Locale.getDefault()).length < 10) {
            val truncatedemail = truncateStringAfterAt(email)
            if (truncatedemail.length > 15) {
                truncatedemail.substring(0, 15)
            } else {
                truncatedemail + List(15 - truncatedemail.length) {
                    (Random.nextInt(10) + '0'.code).toChar()
                }.joinToString("")
            }
        } else {
            // This branch lowercases the name, while the email branch above keeps its original
            // case.
            if (strippedInput.lowercase(Locale.getDefault()).length > 15) {
                strippedInput.lowercase(Locale.getDefault()).substring(0, 15)
            } else {
                strippedInput.lowercase(Locale.getDefault()) + List(15 - strippedInput.lowercase(Locale.getDefault()).length) {
                    (Random.nextInt(10) + '0'.code).toChar()
                }.joinToString("")
            }
        }

        return output
    }


    private fun signIn() {
        val signInIntent = googleSignInClient?.signInIntent
        signInIntent?.let {
            startForResult.launch(it)
        }
    }

    /**
     * task.isSuccessful is read immediately, with no listener, so this relies on the task being
     * settled when it is returned. A successful account's idToken is forced non-null here.
     */
    private suspend fun handleSignInResult(data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        if (task.isSuccessful) {
            val account: GoogleSignInAccount? = task.result
            firebaseAuthWithGoogle(account?.idToken!!)
        } else {
            Toast.makeText(this, "Google Sign-In failed.", Toast.LENGTH_SHORT).show()
        }
    }

    private suspend fun firebaseAuthWithGoogle(idToken: String) {
        // Passes no access token; the Google ID token alone backs the credential.
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        // The listener is bound to this activity, so it runs on the main thread and is removed if
        // the activity stops first.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val currentUser = auth.currentUser
                    // The dialog stays visible until the finally block below dismisses it on every
                    // path.
                    val progressDialog = ProgressDialog(this).apply {
                        setMessage("Loading Account...")
                        show()
                    }

                    // Calling toString on a missing name or email yields the text "null", which
                    // then flows into processString and the table keys.
                    val userName = currentUser?.displayName.toString().trim()
                    val email = currentUser?.email.toString().trim()

                    // Set for both branches. For existing users the stored id comes from the table
                    // row instead, so this value is unused there.
                    uID = processString(userName, email)


                    val client = (application as MyApp).client
                    lifecycleScope.launch {
                        try {
                            // Whether a row exists under this email decides between the
                            // returning-user path and the new-account path.
                            val getItemResponse = client.getItem(
                                GetItemRequest {
                                    tableName = "TansaViewuserbase"
                                    key = mapOf(
                                        "email" to AttributeValue.S(email)
                                    )
                                }
                            )
                            if (getItemResponse.item != null) {
                                val item = getItemResponse.item!!
                                // A missing attribute becomes an empty string through orEmpty
                                // rather than failing.
                                var balance = (item["balance"]?.asS()).orEmpty().trim()

                                // Each value lives in its own preferences file, named the same as
                                // its key.
                                getSharedPreferences("Name", MODE_PRIVATE)
                                    .edit()
                                    .putString("Name", userName)
                                    .apply()
                                getSharedPreferences("Email", MODE_PRIVATE)
                                    .edit()
                                    .putString("Email", email)
                                    .apply()
                                getSharedPreferences("balance", MODE_PRIVATE)
                                    .edit()
                                    .putString(
                                        "balance",
                                        balance
                                    )
                                    .apply()
                                getSharedPreferences("userid", MODE_PRIVATE)
                                    .edit()
                                    .putString("userid", (item["userid"]?.asS()).orEmpty().trim())
                                    .apply()

                                // The logged-in flag is written before navigating. finishAffinity
                                // then closes this task's activities, so back cannot return to
                                // login.
                                setUserLoggedIn()
                                startActivityWrapper(
                                    this@LoginActivity,
                                    SplashScreen::class.java
                                )
                                finishAffinity()

                            } else {
                                // A device id already in iplogged blocks creating a second account
                                // on this device. The user only sees a toast.
                                val androidId = getAndroidId(this@LoginActivity)
                                val getItemIpResponse = client.getItem(
                                    GetItemRequest {
                                        tableName = "iplogged"
                                        key = mapOf(
                                            "ipaddress" to AttributeValue.S(androidId)
                                        )
                                    }
                                )

                                if (getItemIpResponse.item !=null) {
                                    Toast.makeText(this@LoginActivity,"Device Already registered with different Account",Toast.LENGTH_SHORT).show()
                                }else{
                                    // While the id is another user's, its last five characters become random digits
                                    while (client.getItem(GetItemRequest {
                                            tableName = "usertoemail"
                                            key = mapOf("userid" to AttributeValue.S(uID))
                                        }).item != null) {
                                        // Keeps the first 10 characters and rerolls the last five.
                                        // For example, "joannsmith48213" becomes "joannsmith" plus
                                        // five new digits. Each pass is one more getItem round
                                        // trip to usertoemail.
                                        uID = uID.dropLast(5) + List(5) { (Random.nextInt(10) + '0'.code).toChar() }.joinToString("")
                                    }
                                    // The new user starts with balance "0", empty phone and UPI
                                    // fields, and a refer code equal to the user id.
                                    val userData = mapOf<String, AttributeValue>(
                                        "email" to AttributeValue.S(email),
                                        "userid" to AttributeValue.S(uID),
                                        "name" to AttributeValue.S(userName),
                                        "phonenumber" to AttributeValue.S(""),
                                        "balance" to AttributeValue.S("0"),
                                        "upiid" to AttributeValue.S(""),
                                        "refercode" to AttributeValue.S(uID),
                                        "status" to AttributeValue.S("active")
                                    )

                                    val createUserRequest = PutItemRequest {
                                        tableName = "TansaViewuserbase"
                                        item = userData
                                    }

                                    // Writes go in order: user row, device row, id-to-email row,
                                    // then reward row. An exception partway jumps to catch, and
                                    // earlier writes stay in place.
                                    client.putItem(createUserRequest)

                                    val userIP = mapOf(
                                        "userid" to AttributeValue.S(uID),
                                        "email" to AttributeValue.S(email),
                                        "ipaddress" to AttributeValue.S(androidId)
                                    )

                                    client.putItem(
                                        PutItemRequest {
                                            tableName = "iplogged"
                                            item = userIP
                                        }
                                    )
                                    client.putItem(createUserRequest)
                                    val mail = mapOf(
                                        "userid" to AttributeValue.S(uID),
                                        "email" to AttributeValue.S(email)
                                    )

                                    client.putItem(
                                        PutItemRequest {
                                            tableName = "usertoemail"
                                            item = mail
                                        }
                                    )
                                    client.putItem(
                                        PutItemRequest {
                                            // Parses today's eight-digit date as an Int and
                                            // subtracts one, storing the result as text.
                                            val date = (getCurrentDate().toInt()-1).toString()
                                            tableName="dailyrewardentry"
                                            // Only day1 starts unlocked; days 2 to 15 start
                                            // locked.
                                            item = mapOf(
                                                "userid" to AttributeValue.S(uID),
                                                "day1" to AttributeValue.S("unlocked"),
                                                "day2" to AttributeValue.S("locked"),
                                                "day3" to AttributeValue.S("locked"),
                                                "day4" to AttributeValue.S("locked"),
                                                "day5" to AttributeValue.S("locked"),
                                                "day6" to AttributeValue.S("locked"),
                                                "day7" to AttributeValue.S("locked"),
                                                "day8" to AttributeValue.S("locked"),
                                                "day9" to AttributeValue.S("locked"),
                                                "day10" to AttributeValue.S("locked"),
                                                "day11" to AttributeValue.S("locked"),
                                                "day12" to AttributeValue.S("locked"),
                                                "day13" to AttributeValue.S("locked"),
                                                "day14" to AttributeValue.S("locked"),
                                                "day15" to AttributeValue.S("locked"),
                                                "lastclaimed" to AttributeValue.S(date)
                                            )
                                        }
                                    )


                                    getSharedPreferences("Name", MODE_PRIVATE)
                                        .edit()
                                        .putString("Name", userName)
                                        .apply()
                                    getSharedPreferences("Email", MODE_PRIVATE)
                                        .edit()
                                        .putString("Email", email)
                                        .apply()
                                    // Stores "0" directly, matching the balance written to the new
                                    // table row.
                                    getSharedPreferences("balance", MODE_PRIVATE)
                                        .edit()
                                        .putString("balance", "0")
                                        .apply()
                                    getSharedPreferences("userid", MODE_PRIVATE)
                                        .edit()
                                        .putString("userid", uID)
                                        .apply()


                                    setUserLoggedIn()
                                    // New accounts go to Refercode, while returning users go to
                                    // SplashScreen.
                                    startActivityWrapper(
                                        this@LoginActivity,
                                        Refercode::class.java
                                    )
                                    finishAffinity()
                                }



                            }
                        } catch (e: Exception) {
                            // Catches failures from every getItem and putItem in both branches.
                            // Preferences and navigation are then skipped.
                            Log.e("SignInFail", "Error: ${e.localizedMessage}", e)
                            Toast.makeText(this@LoginActivity, "Sign-In failed, please try again.", Toast.LENGTH_SHORT).show()
                        } finally {
                            progressDialog.dismiss()
                        }
                    }

                } else {
                    // A Firebase failure is only logged. No dialog exists on this path and the
                    // user sees nothing.
                    Log.w("SignInFail", "signInWithCredential:failure", task.exception)
                }
            }
    }

    /**
     * Sets LoggedIn to true in the "logIn" preferences file. It is called only after the user's
     * fields have been stored.
     */
    private fun setUserLoggedIn() {
        val loginPrefs = getSharedPreferences("logIn", MODE_PRIVATE)
        loginPrefs.edit()
            .putBoolean("LoggedIn", true)
            .apply()
    }

    /**
     * Back closes every activity in this task rather than returning to a previous screen.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("finishAffinity()"))
    override fun onBackPressed() {
        // Close the app when the back button is pressed
        finishAffinity()
    }

}
