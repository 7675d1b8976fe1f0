/*
 * Drives ReferActivity for a user whose id, app link and referral amount are in preferences. It
 * checks the texts the screen shows and what its share and copy buttons hand to the system. It
 * also checks that only referrals made by this user are listed. Referral items are put before the
 * screen is built. The list fills asynchronously, so each test waits for its end state.
 */
package com.zalrovia.android

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReferTest {
    /**
     * JUnit makes a new instance for each test, so this is started once per test and stopped in
     * stop after it.
     */
    private val standIn = startStandIn()

    @After
    fun stop() = standIn.stop()

    /**
     * The preferences are set before the screen is built so it finds them on start. The id becomes
     * the code, the link goes into the share text, and the amount goes into the heading.
     */
    private fun refer(): ReferActivity {
        pref("userid", "u1")
        pref("applink", "https://example.com/app")
        pref("referamount", "25")
        return Robolectric.buildActivity(ReferActivity::class.java).setup().get()
    }

    @Test
    fun codeSharedCopiedAndReferralsListed() {
        // Of the two referrals only one was made by u1. The list must end with a single row for
        // Bob, which shows it filters on referredby.
        put("referrals", "referredby" to "u1", "username" to "Bob", "useremail" to "bob@x.com", "status" to "pending")
        put("referrals", "referredby" to "u2", "username" to "Cid", "useremail" to "cid@x.com", "status" to "pending")
        val refer = refer()
        // The referrals arrive asynchronously, so texts are read only once exactly one row is
        // there.
        waitFor { refer.findViewById<RecyclerView>(R.id.refers_recycler).childCount == 1 }
        assertEquals(listOf("You will get 25 RP", "Your referral code", "u1", "Copy", "Share with friends",
            "Your referrals", "Bob", "bob@x.com", "pending"), visibleTexts(refer.window.decorView).drop(1))
        refer.findViewById<View>(R.id.send).performClick()
        // send starts a chooser, and the share intent with the text is wrapped in its
        // EXTRA_INTENT.
        val share = shadowOf(refer).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Download this APP From : https://example.com/app also Don't Forget to use my refercode for bonus, " +
            "my refercode is :u1", share.getStringExtra(Intent.EXTRA_TEXT))
        // Copy must both put the bare code on the clipboard and confirm it with a toast naming the
        // code.
        refer.findViewById<View>(R.id.copycode).performClick()
        val clipboard = refer.getSystemService(ClipboardManager::class.java)
        assertEquals("u1", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Refer code copied to clipboard: u1", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noReferralsShowNoRefers() {
        // With no referral items stored, the screen must end with no_refers shown and the process
        // view gone.
        val refer = refer()
        waitFor { refer.findViewById<View>(R.id.no_refers).isShown }
        assertEquals(View.GONE, refer.findViewById<View>(R.id.process).visibility)
    }
}
