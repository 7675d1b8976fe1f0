/*
 * Follows the first-run flow. introActivity either sends the user to an external sign-up page or
 * goes straight to introAddActivity. introAddActivity saves the wallet account number to
 * preferences, then opens HomeActivity and finishes.
 */
package com.zalrovia.android

import android.content.Intent
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The intro after the first sign-in (introActivity, introAddActivity): the wallet account number. */
@RunWith(RobolectricTestRunner::class)
class IntroTest {
    @Test
    fun signUpThenAccountNumberLeadsHome() {
        val intro = Robolectric.buildActivity(introActivity::class.java).setup()
        // createlifafa starts a view intent for the sign-up page rather than an activity in the
        // app.
        intro.get().findViewById<View>(R.id.createlifafa).performClick()
        val page = shadowOf(intro.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://wallet-portal.example/lifafa/login.php", page.dataString)
        // The lifecycle restart stands for returning from the browser, and on that return the
        // intro starts introAddActivity.
        intro.pause().stop().restart().start().resume() // back from the sign-up page
        val entry = shadowOf(intro.get()).nextStartedActivity
        assertEquals(introAddActivity::class.java.name, entry.component?.className)
        // A second return starts nothing, so the entry screen is launched only once after the
        // sign-up visit.
        intro.pause().stop().restart().start().resume() // back from account entry: the intro stays
        assertNull(shadowOf(intro.get()).nextStartedActivity)

        // The entry screen is built with the intent the intro sent, as Android would deliver it.
        val add = Robolectric.buildActivity(introAddActivity::class.java, entry).setup().get()
        add.findViewById<EditText>(R.id.lifafa).setText("7001234567")
        add.findViewById<View>(R.id.savelifafa).performClick()
        assertEquals("7001234567", prefOf("lifafa"))
        assertEquals(HomeActivity::class.java.name, shadowOf(add).nextStartedActivity.component?.className)
        assertTrue(add.isFinishing)
    }

    @Test
    fun haveAccountSavedNumberAndEmpty() {
        val intro = Robolectric.buildActivity(introActivity::class.java).setup().get()
        intro.findViewById<View>(R.id.loginlifafa).performClick()
        assertEquals(introAddActivity::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)

        // A number already in preferences is placed in the box when the screen starts.
        pref("lifafa", "7001234567")
        val add = Robolectric.buildActivity(introAddActivity::class.java).setup().get()
        val number = add.findViewById<EditText>(R.id.lifafa)
        assertEquals("7001234567", number.text.toString())
        // Empty input is refused with a toast: nothing is started and the stored number stays as
        // it was.
        number.setText("")
        add.findViewById<View>(R.id.savelifafa).performClick()
        assertEquals("Please Enter Lifafa Account Number", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(add).nextStartedActivity)
        assertEquals("7001234567", prefOf("lifafa"))
    }
}
