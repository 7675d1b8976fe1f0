/*
 * Covers sign-in in LoginActivity and the referral code step in Refercode. signIn taps the button,
 * checks that the picker was asked for and answers it with an ID token built by token, so no real
 * account is used. A new email gets a user id built from name and email and items in several
 * collections. A known email reuses its stored record, and a device already tied to another
 * account is refused. Refercode accepts only a code that usertoemail maps to an email.
 */
package com.zalrovia.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zalrovia.android.userlogin.LoginActivity
import com.zalrovia.android.userlogin.Refercode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date

/** Sign-in with Google (LoginActivity) and the referral code step after it (Refercode). */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val standIn = startStandIn()

    @Before
    fun device() {
        // The device id is what sign-in writes as ipaddress and looks up in iplogged, so every
        // test fixes it to the same value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun stop() = standIn.stop()

    /** Taps "Sign in with Google" and answers the picker with the account of [idToken] (none: sign-in failed). */
    private fun signIn(idToken: String?): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.go_login).performClick()
        val picker = nextScreen(login)
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, picker.action)
        // Clearing drops the picker intent and anything started earlier, so nextScreen afterwards
        // sees only what the result causes.
        shadowOf(login).clearNextStartedActivities() // and the location permission asked for at the start
        // A null idToken puts a null extra, which the screen must treat as a failed sign-in.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken))
        return login
    }

    /**
     * Builds a three-part, dot-separated token: unpadded base64url header and payload, then a
     * fixed last part that is not computed from the other two. The payload carries the email as
     * sub and email, plus the name.
     */
    private fun token(name: String, email: String): String {
        val b64 = Base64.getUrlEncoder().withoutPadding()
        fun part(json: String) = b64.encodeToString(json.toByteArray())
        return part("""{"alg":"RS256"}""") + "." + part("""{"sub":"$email","email":"$email","name":"$name"}""") + ".sig"
    }

    @Test
    fun newUserIsRegisteredThenAskedForReferCode() {
        // A new email leads to Refercode rather than straight into the app.
        assertEquals(Refercode::class.java.name, nextScreen(signIn(token("Ann Lee", "ann.lee@example.com"))).component?.className)
        val id = prefOf("userid")!!
        // For this email the id is the local part before the @ followed by 8 digits, 15 characters
        // in all.
        assertTrue(id, id.matches(Regex("ann\\.lee\\d{8}")))
        // A new user starts with balance 0, empty phone and UPI id, status active, and a refercode
        // equal to their own id.
        assertEquals(mapOf("email" to "ann.lee@example.com", "userid" to id, "name" to "Ann Lee", "phonenumber" to "",
            "balance" to "0", "upiid" to "", "refercode" to id, "status" to "active"),
            storedItem("TansaViewuserbase", "email" to "ann.lee@example.com"))
        // iplogged ties this device to the new account; a different account signing in on it later
        // is refused.
        assertEquals(mapOf("userid" to id, "email" to "ann.lee@example.com", "ipaddress" to "device-1"),
            storedItem("iplogged", "ipaddress" to "device-1"))
        assertEquals(mapOf("userid" to id, "email" to "ann.lee@example.com"), storedItem("usertoemail", "userid" to id))
        val rewards = storedItem("dailyrewardentry", "userid" to id)!!
        // The new round has day 1 unlocked and days 2 to 15 locked. lastclaimed is today's
        // yyyyMMdd taken as a number, minus one.
        val yesterday = SimpleDateFormat("yyyyMMdd").format(Date()).toInt() - 1
        assertEquals(listOf("unlocked") + List(14) { "locked" } + yesterday.toString(),
            (1..15).map { rewards["day$it"] } + rewards["lastclaimed"])
        assertEquals(listOf("Ann Lee", "ann.lee@example.com", "0"), listOf(prefOf("Name"), prefOf("Email"), prefOf("balance")))
        // This is the same logIn flag StartJobTest sets to start the app as a signed-in user.
        assertTrue(app.getSharedPreferences("logIn", Context.MODE_PRIVATE).getBoolean("LoggedIn", false))
    }

    @Test
    fun validReferCodeWritesReferral() {
        // Refercode copies the email and name into the referral it writes.
        pref("Email", "ann.lee@example.com") // as the sign-in left them
        pref("Name", "Ann Lee")
        // The code is valid only because usertoemail maps it to an email, which is then kept in
        // referemail.
        put("usertoemail", "userid" to "bobsmith1234567", "email" to "bob@example.com")
        val refer = Robolectric.buildActivity(Refercode::class.java).setup().get()
        refer.findViewById<EditText>(R.id.referc).setText("bobsmith1234567")
        refer.findViewById<View>(R.id.next).performClick()
        assertEquals(SplashScreen::class.java.name, nextScreen(refer).component?.className)
        assertEquals(mapOf("useremail" to "ann.lee@example.com", "referredby" to "bobsmith1234567", "username" to "Ann Lee",
            "status" to "pending"), storedItem("referrals", "referredby" to "bobsmith1234567"))
        assertEquals(listOf("bobsmith1234567", "bob@example.com"), listOf(prefOf("refercode"), prefOf("referemail")))
    }

    @Test
    fun knownUserTakenDeviceAndFailedSignIn() {
        // A stored record for this email makes the user known: no new id is made, and balance and
        // userid come from the record.
        put("TansaViewuserbase", "email" to "bob@example.com", "userid" to "bobsmith1234567", "name" to "Bob", "balance" to "55")
        val known = signIn(token("Bob Smith", "bob@example.com"))
        assertEquals(SplashScreen::class.java.name, nextScreen(known).component?.className)
        // The name comes from the token, not from the stored record.
        assertEquals(listOf("Bob Smith", "bob@example.com", "55", "bobsmith1234567"),
            listOf(prefOf("Name"), prefOf("Email"), prefOf("balance"), prefOf("userid")))

        // With the device now tied to bob's account, another email on it gets a toast and no user
        // item.
        put("iplogged", "ipaddress" to "device-1", "userid" to "bobsmith1234567", "email" to "bob@example.com")
        signIn(token("Carl Jones", "carl@example.com"))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Device Already registered with different Account", ShadowToast.getTextOfLatestToast())
        assertNull(storedItem("TansaViewuserbase", "email" to "carl@example.com"))

        val failed = signIn(null)
        // The count of 2 is the device refusal toast plus this one; a failed sign-in starts no
        // screen.
        waitFor { ShadowToast.shownToastCount() == 2 }
        assertEquals("Google Sign-In failed.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(failed).nextStartedActivity)
    }

    @Test
    fun userIdFromNameAndEmail() {
        // The activity is built but not set up, because processString needs no created screen.
        val login = Robolectric.buildActivity(LoginActivity::class.java).get()
        // The examples fit one rule. Take the longer of two candidates: the name lowercased
        // without spaces, or the email's local part. Cut it to 15 characters, or pad it with
        // digits to 15. Here the 19-character name is cut to 15; mariagonzalez has 13 characters
        // and gets 2 digits.
        assertEquals("christopherrobi", login.processString("Christopher Robinson", "chris@example.com"))
        assertTrue(login.processString("Maria Gonzalez", "maria@example.com").matches(Regex("mariagonzalez\\d\\d")))
        // Here the 19-character local part beats the 6-character name and is cut to 15.
        assertEquals("annabelle.leewo", login.processString("Ann Lee", "annabelle.leeworthy@example.com"))
    }

    @Test
    fun aTakenUserIdIsNotGivenAgain() {
        // The id this name would get is already mapped to another email, so a second user with the
        // same name must not receive it.
        put("usertoemail", "userid" to "christopherrobi", "email" to "chris@example.com")
        nextScreen(signIn(token("Christopher Robinson", "robinson@example.com")))
        val id = prefOf("userid")!!
        // The taken 15-character id is replaced by its first 10 characters plus 5 digits.
        assertTrue(id, id.matches(Regex("christophe\\d{5}")))
        assertEquals("chris@example.com", storedItem("usertoemail", "userid" to "christopherrobi")!!["email"])
        // The new id is also stored as the user's own refercode.
        assertEquals(listOf(id, id), storedItem("TansaViewuserbase", "email" to "robinson@example.com")!!.let { listOf(it["userid"], it["refercode"]) })
    }

    @Test
    fun aFailedDatabaseCallIsShown() {
        // Stopped before sign-in, so every database call of the sign-in fails.
        standIn.stop()
        val login = signIn(token("Ann Lee", "ann.lee@example.com"))
        waitFor { passTime(1_000); ShadowToast.getTextOfLatestToast() != null } // the client's retries wait on the looper clock
        // After a database failure the user gets this toast and stays on the login screen.
        assertEquals("Sign-In failed, please try again.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun referCodeUnknownEmptyAndSkip() {
        // An empty field only toasts. An unknown code toasts after a lookup, hence the wait, and
        // writes no referral. skip goes to SplashScreen and finishes Refercode.
        val refer = Robolectric.buildActivity(Refercode::class.java).setup().get()
        refer.findViewById<View>(R.id.next).performClick()
        assertEquals("Please Enter ReferCode to Continue", ShadowToast.getTextOfLatestToast())
        refer.findViewById<EditText>(R.id.referc).setText("nobody")
        refer.findViewById<View>(R.id.next).performClick()
        waitFor { ShadowToast.shownToastCount() == 2 }
        assertEquals("Please Enter Valid ReferCode", ShadowToast.getTextOfLatestToast())
        assertNull(storedItem("referrals", "referredby" to "nobody"))
        refer.findViewById<View>(R.id.skip).performClick()
        assertEquals(SplashScreen::class.java.name, nextScreen(refer).component?.className)
        assertTrue(refer.isFinishing)
    }
}
