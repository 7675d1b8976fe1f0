/*
 * Tests EditProfileActivity and Contact_us against DynamoDB. Both screens use the update button
 * and the name and phone_no box ids, so send can drive either one. open seeds the
 * TansaViewuserbase row and the preferences the screens read, and each test then checks the toast
 * text and the stored items.
 */
package com.zalrovia.android

import android.app.Activity
import android.widget.EditText
import com.zalrovia.android.dropdown.EditProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileContactTest {
    /**
     * JUnit builds a new instance per test, so every test starts with a fresh store that stop
     * closes afterwards.
     */
    private val standIn = startStandIn()

    @After
    fun stop() = standIn.stop()

    /**
     * The seeded user row. shortPhoneNumbersAreRefused compares the table with it to show that
     * nothing was written.
     */
    private val user = arrayOf("email" to "ann@x.com", "name" to "Ann Lee", "phonenumber" to "9876543210", "upiid" to "ann@upi")

    /** Opens the screen as the drawer does, with what sign-in and the splash screen stored. */
    private fun <T : Activity> open(screen: Class<T>): T {
        put("TansaViewuserbase", *user)
        listOf("userid" to "u1", "Email" to "ann@x.com", "Name" to "Ann Lee", "phonenumber" to "9876543210", "UPI" to "ann@upi")
            .forEach { pref(it.first, it.second) }
        return Robolectric.buildActivity(screen).setup().get()
    }

    /** Types [fields] into their boxes, taps the button and gives the toast that follows. */
    private fun send(screen: Activity, vararg fields: Pair<Int, String>): String {
        fields.forEach { screen.findViewById<EditText>(it.first).setText(it.second) }
        screen.findViewById<android.view.View>(R.id.update).performClick()
        // Both screens report their outcome only through a toast, so send waits for one before
        // reading the latest text.
        waitFor { ShadowToast.shownToastCount() > 0 }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun profileIsPrefilledAndUpdated() {
        val profile = open(EditProfileActivity::class.java)
        val boxes = listOf(R.id.name, R.id.email, R.id.phone_no, R.id.upiidbox).map { profile.findViewById<EditText>(it) }
        assertEquals(listOf("Ann Lee", "ann@x.com", "9876543210", "ann@upi"), boxes.map { it.text.toString() })
        // The email box is disabled because email is the key of the TansaViewuserbase row, so this
        // screen cannot change it.
        assertEquals(false, boxes[1].isEnabled)
        assertEquals("Profile Updated!", send(profile, R.id.name to "Ann Roe", R.id.phone_no to "9123456789", R.id.upiidbox to "roe@upi"))
        // The update rewrites name, phone and UPI ID on the same row, keyed by email, and exactly
        // one row remains.
        assertEquals(listOf(mapOf("email" to "ann@x.com", "name" to "Ann Roe", "phonenumber" to "9123456789", "upiid" to "roe@upi")),
            itemsOf("TansaViewuserbase"))
    }

    @Test
    fun updatedProfileIsShownWhenReopened() {
        send(open(EditProfileActivity::class.java), R.id.name to "Ann Roe", R.id.phone_no to "9123456789", R.id.upiidbox to "roe@upi")
        // A freshly built screen shows the new values, so the update reaches the source the screen
        // reads from when it starts.
        val again = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        assertEquals(listOf("Ann Roe", "9123456789", "roe@upi"),
            listOf(R.id.name, R.id.phone_no, R.id.upiidbox).map { again.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun contactMessageIsWritten() {
        val contact = open(Contact_us::class.java)
        // Contact_us reuses the profile box ids: upiidbox holds the message, and emaill holds the
        // email.
        assertEquals("Message Sent!", send(contact, R.id.name to "Ann", R.id.emaill to "ann@x.com", R.id.phone_no to "9876543210",
            R.id.upiidbox to "Hello"))
        // The message row also records the userid preference next to the typed fields.
        assertEquals(listOf(mapOf("userid" to "u1", "name" to "Ann", "email" to "ann@x.com", "contactnumber" to "9876543210",
            "message" to "Hello")), itemsOf("ytpromotionmessage"))
    }

    @Test
    fun shortPhoneNumbersAreRefused() {
        for (screen in listOf(EditProfileActivity::class.java, Contact_us::class.java)) {
            // reset clears the shown-toast count, so send waits for this screen's own toast
            // instead of the previous one.
            ShadowToast.reset()
            // Nine digits fail the phone length check on both screens.
            assertEquals("Invalid Phone Number", send(open(screen), R.id.name to "Ann", R.id.phone_no to "987654321"))
        }
        // Neither table changed: the user row is as seeded, and no message row exists.
        assertEquals(listOf(mapOf(*user)), itemsOf("TansaViewuserbase"))
        assertEquals(emptyList<Any>(), itemsOf("ytpromotionmessage"))
    }
}
