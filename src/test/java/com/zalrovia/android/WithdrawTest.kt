/*
 * Robolectric tests of the withdrawal screens: WithdrawFlow lists cards from the withdrawCards
 * table, and WithdrawActivity checks a request against the user's record, referrals and approved
 * tasks before writing it. Each test seeds tables and the preferences that signedIn sets, opens a
 * screen, then polls with waitFor until the app's asynchronous work shows in preferences, tables,
 * toasts or the next started activity. Tests that stop the DynamoDbStandIn early check how the app
 * handles failed calls.
 */
package com.zalrovia.android

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** What sign-in and the splash screen leave: the user's record and preferences, block ratio 50. */
private fun signedIn(balance: String) {
    put("TansaViewuserbase", "email" to "ann@x.com", "userid" to "u1", "balance" to balance, "status" to "")
    // With ratio 50, one approved task and balance 200 give 200 / 10 = 20, under the ratio, which
    // tasksOnALaterScanPageCount relies on.
    listOf("userid" to "u1", "Email" to "ann@x.com", "balance" to balance, "blockratio" to "50", "status" to "")
        .forEach { pref(it.first, it.second) }
}

@RunWith(RobolectricTestRunner::class)
class WithdrawTest {
    /**
     * JUnit makes a new instance per test, so each test starts its own on the fixed port, and stop
     * must run before the next test starts another there.
     */
    private val standIn = startStandIn()

    @After
    fun stop() = standIn.stop()

    /** Opens the form as a card does, fills [fields] and taps Request Withdrawal. */
    private fun withdraw(method: String, amount: String, vararg fields: Pair<Int, String>): WithdrawActivity {
        val intent = Intent(app, WithdrawActivity::class.java)
            .putExtra("method", method).putExtra("amount", amount).putExtra("operator", "Jio")
        val activity = Robolectric.buildActivity(WithdrawActivity::class.java, intent).setup().get()
        fields.forEach { activity.findViewById<EditText>(it.first).setText(it.second) }
        activity.findViewById<Button>(R.id.send_request_upi).performClick()
        return activity
    }

    private fun toastAfter(action: () -> Unit): String {
        // Counting first keeps a toast shown earlier in the test from ending the wait: with two
        // already shown, the wait ends at the third.
        val count = ShadowToast.shownToastCount()
        action()
        waitFor { ShadowToast.shownToastCount() > count }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun banned(activity: WithdrawActivity): Boolean {
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // Any started screen ends the wait, so a path that starts another screen gives false, and
        // one that starts none times out.
        return shadowOf(activity).nextStartedActivity.component!!.className == Banned::class.java.name
    }

    @Test
    fun cardsOpenTheFormUpToATenthOfTheBalance() {
        // A tenth of 125 is 12.5: the UPI card of 12 fits and is enabled, the recharge card of 13
        // does not and is disabled.
        signedIn("125")
        put("withdrawCards", "type" to "upi", "amount" to "12", "operator" to "UPI")
        put("withdrawCards", "type" to "recharge", "amount" to "13", "operator" to "Jio")
        val flow = Robolectric.buildActivity(WithdrawFlow::class.java).setup().get()
        val list = flow.findViewById<RecyclerView>(R.id.video_recycler)
        waitFor { list.childCount == 2 }
        val (recharge, upi) = listOf(list.getChildAt(0), list.getChildAt(1))
        assertEquals(listOf("Mobile Recharge", "Jio 13"), visibleTexts(recharge))
        assertEquals(listOf("Upi Transfer", "UPI 12"), visibleTexts(upi))
        fun icon(card: View, id: Int) = shadowOf(card.findViewById<ImageView>(id).drawable).createdFromResId
        assertEquals(listOf(R.drawable.mobile_recharge, R.drawable.ic_unselected_checked_box, R.drawable.upi_payment,
            R.drawable.ic_selected_checked_box), listOf(recharge, upi).flatMap { listOf(icon(it, R.id.cardimage), icon(it, R.id.cardcheckbox)) })
        assertEquals(listOf(false, true), listOf(recharge.isEnabled, upi.isEnabled))
        // a card that showed an available amount, bound again to one above the limit
        val adapter = list.adapter!!
        // Position 1 is the available UPI card and 0 the recharge card, so the holder must drop
        // the selected box it showed for 1.
        val reused = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, 1); adapter.bindViewHolder(it, 0) }
        assertEquals(R.drawable.ic_unselected_checked_box, icon(reused.itemView, R.id.cardcheckbox))
        upi.performClick()
        // Read without waitFor: the click has already started the form.
        val next = shadowOf(flow).nextStartedActivity
        assertEquals(WithdrawActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("upi", "12", "UPI"), listOf("method", "amount", "operator").map { next.getStringExtra(it) })
    }

    @Test
    fun aFailedCardListShowsNoResult() {
        signedIn("125")
        // Stopped before the screen opens, so the card query fails.
        standIn.stop()
        val flow = Robolectric.buildActivity(WithdrawFlow::class.java).setup().get()
        waitFor { flow.findViewById<View>(R.id.noresult).isShown }
        assertFalse(flow.findViewById<View>(R.id.processvideo).isShown)
    }

    @Test
    fun upiWithdrawalIsWrittenAndListed() {
        signedIn("200")
        // An approved referral by u1 spares the request a ban though the user has no approved
        // task.
        put("referrals", "referredby" to "u1", "username" to "Bob", "status" to "approved")
        val activity = withdraw("upi", "10", R.id.upi_box to "ann@upi", R.id.name_box to "Ann", R.id.mobile_box to "9876543210")
        // A withdrawal of 10 takes 100 points, ten per unit as the card limit shows: 200 becomes
        // 100 in preferences and table.
        waitFor { prefOf("balance") == "100" }
        assertEquals(listOf(mapOf("userid" to "u1", "withdrawalid" to activity.uID, "upiid" to "ann@upi", "amount" to "10",
            "method" to "upi", "status" to "pending", "name" to "Ann", "mobile" to "9876543210")), itemsOf("withdrawals"))
        assertEquals("100", itemsOf("TansaViewuserbase").single()["balance"])
        val list = activity.findViewById<RecyclerView>(R.id.withdraws_recycler)
        waitFor { list.childCount == 1 }
        // The amount shows as 10.0, not the stored "10", so the list formats it as a number.
        assertEquals(listOf("ann@upi", "10.0", "pending"), visibleTexts(list.getChildAt(0)))
    }

    @Test
    fun aBalanceChangedMeanwhileIsNotOverwritten() {
        signedIn("200")
        put("referrals", "referredby" to "u1", "username" to "Bob", "status" to "approved")
        // Replaces the record signedIn wrote, so the table holds 260 while the preference still
        // says 200; the app must then write neither the balance nor a withdrawal.
        put("TansaViewuserbase", "email" to "ann@x.com", "userid" to "u1", "balance" to "260", "status" to "")
        val toast = toastAfter { withdraw("upi", "10", R.id.upi_box to "ann@upi", R.id.name_box to "Ann", R.id.mobile_box to "9876543210") }
        assertEquals("Withdrawal failed, please try again", toast)
        assertEquals(listOf("260", "200"), listOf(itemsOf("TansaViewuserbase").single()["balance"], prefOf("balance")))
        assertEquals(emptyList<Any>(), itemsOf("withdrawals"))
    }

    @Test
    fun formsMinimumAndMissingFields() {
        signedIn("200")
        val own = listOf(R.id.upi_info, R.id.bank_acc_info, R.id.ifsc_info, R.id.crypto_info)
        val forms = mapOf("upi" to listOf(R.id.upi_info), "bank" to listOf(R.id.bank_acc_info, R.id.ifsc_info),
            "crypto" to listOf(R.id.crypto_info), "recharge" to listOf())
        forms.forEach { (method, fields) ->
            // the method's own field left empty; for a recharge, the mobile number
            val filled = listOf(R.id.name_box to "Ann", R.id.mobile_box to "9876543210").take(if (fields.isEmpty()) 1 else 2)
            lateinit var activity: WithdrawActivity
            val toast = toastAfter { activity = withdraw(method, "20", *filled.toTypedArray()) }
            assertEquals(if (method == "upi") "Please Enter All Details" else "Enter All Details", toast)
            assertEquals(fields, own.filter { activity.findViewById<View>(it).visibility == View.VISIBLE })
        }
        // An amount of 21 needs 210 points of the 200; the refusal comes before any missing-field
        // check, since no field is filled.
        assertEquals(app.getString(R.string.less_than_min), toastAfter { withdraw("upi", "21") })
        assertEquals(emptyList<Any>(), itemsOf("withdrawals"))
    }

    @Test
    fun banUnlessForgivenAndOnlyOnePending() {
        signedIn("200")
        val contact = arrayOf(R.id.name_box to "Ann", R.id.mobile_box to "9876543210")
        // no referral and no approved task
        assertTrue(banned(withdraw("bank", "10", R.id.bank_acc_box to "123", R.id.ifsc_box to "SBIN1", *contact)))
        assertEquals("banned", itemsOf("TansaViewuserbase").single()["status"])
        // one approved task, but 200 / 10 RP per one reaches the block ratio
        put("tasksregistered", "userid" to "u1", "videoid" to "v1", "status" to "approved")
        // At the signedIn ratio of 50 the same 200 / 10 = 20 would pass, so the ratio is lowered
        // to 20.
        pref("blockratio", "20")
        assertTrue(banned(withdraw("crypto", "10", R.id.crypto_box to "T9", *contact)))
        // forgive in the preferences lets the same checks pass: the recharge of 10 is written and
        // no Banned screen starts.
        pref("status", "forgive")
        val recharge = withdraw("recharge", "10", *contact)
        waitFor { prefOf("balance") == "100" }
        assertEquals("Mobile number : 9876543210 Jio 10", itemsOf("withdrawals").single()["upiid"])
        assertEquals(null, shadowOf(recharge).nextStartedActivity)
        // Without forgive, balance 100 and one approved task give 100 / 10 = 10, under the ratio
        // 20, so the pending withdrawal alone refuses this request.
        pref("status", "")
        assertEquals("You Already have One Pending Withrawal", toastAfter { withdraw("upi", "10", R.id.upi_box to "a@upi", *contact) })
        assertEquals(listOf("100", 1), listOf(prefOf("balance"), itemsOf("withdrawals").size))
    }

    @Test
    fun tasksOnALaterScanPageCount() {
        signedIn("200")
        // more than one scan page (1 MB) of other users' tasks before the user's approved one
        (1..60).forEach { put("tasksregistered", "userid" to "other$it", "videoid" to "v", "note" to "x".repeat(20_000)) }
        put("tasksregistered", "userid" to "u1", "videoid" to "v1", "status" to "approved")
        val activity = withdraw("upi", "10", R.id.upi_box to "ann@upi", R.id.name_box to "Ann", R.id.mobile_box to "9876543210")
        waitFor { prefOf("balance") == "100" }
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aFailedCheckNeitherBansNorSends() {
        signedIn("200")
        standIn.stop()
        val activity = withdraw("upi", "10", R.id.upi_box to "ann@upi", R.id.name_box to "Ann", R.id.mobile_box to "9876543210")
        // The latest toast's text is null until one shows, so the loop ends at the first toast of
        // the test.
        waitFor { passTime(1000); ShadowToast.getTextOfLatestToast() != null } // the client's retries wait on the looper clock
        assertEquals("Could not check your account, please try again", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(null, "200"), listOf(shadowOf(activity).nextStartedActivity, prefOf("balance")))
    }
}
