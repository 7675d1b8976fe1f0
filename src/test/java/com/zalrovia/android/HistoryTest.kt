/*
 * Opens HistoryActivity for user u1 and checks every tab in order. Each tab gives its title
 * followed by the texts its page shows. tabs selects each tab, waits until its page shows text,
 * and joins the title with those texts.
 */
package com.zalrovia.android

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalrovia.android.dropdown.HistoryActivity
import com.zalrovia.android.utils.ViewpagerAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val standIn = startStandIn()

    @After
    fun stop() = standIn.stop()

    /** Opens History and each tab in turn; gives each tab's title and the texts on its page once loaded. */
    private fun tabs(): List<List<String>> {
        pref("userid", "u1")
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val tabs = history.findViewById<TabLayout>(R.id.historytablayout)
        val pages = history.findViewById<ViewPager>(R.id.historyviewpager).adapter as ViewpagerAdapter
        // Each tab is selected before its page is read, and the check waits for text because the
        // page only fills after it has loaded.
        return (0 until tabs.tabCount).map { i ->
            tabs.getTabAt(i)!!.select()
            // getItem returns the fragment that was added to ViewpagerAdapter. requireView needs
            // that fragment's view to exist already, which the selection above ensures.
            val page = pages.getItem(i).requireView()
            waitFor { visibleTexts(page).isNotEmpty() }
            listOf(tabs.getTabAt(i)!!.text.toString()) + visibleTexts(page)
        }
    }

    @Test
    fun tabsListTheUsersTasksReferralsAndWithdrawals() {
        put("tasksregistered", "userid" to "u1", "videoid" to "v1", "status" to "approved", "amount" to "5")
        // This row belongs to u2, so the Task tab must list only v1, which shows the rows are
        // filtered by userid.
        put("tasksregistered", "userid" to "u2", "videoid" to "v2", "status" to "approved", "amount" to "5")
        put("referrals", "referredby" to "u1", "username" to "Bob", "useremail" to "bob@x.com", "status" to "pending")
        put("withdrawals", "userid" to "u1", "withdrawalid" to "w1", "upiid" to "ann@upi", "amount" to "10",
            "method" to "upi", "status" to "pending")
        // Each expected list is the tab title, then the row's texts in layout order. For example,
        // the referral row shows its name after "Referred to:" and its email after "Email:".
        assertEquals(listOf(
            listOf("Task", "Task", "Video Task ID: v1", "approved", "5"),
            listOf("Refer", "Referral", "Referred to: Bob", "pending", "Email: bob@x.com"),
            listOf("Withdraw", "upi", "Withdrawal to: ann@upi", "pending", "Amount: 10")), tabs())
    }

    @Test
    fun emptyTabsShowNoResult() {
        // The only row belongs to another user, so every tab, Task included, must show the
        // empty-result text.
        put("tasksregistered", "userid" to "u2", "videoid" to "v2", "status" to "approved")
        assertEquals(listOf("Task", "Refer", "Withdraw").map { listOf(it, "No result found") }, tabs())
    }
}
