/*
 * Robolectric tests of claiming on the daily reward screen, backed by the DynamoDbStandIn that
 * startStandIn returns. rewards seeds preferences, the user row and a dailyrewardentry item,
 * builds DailyReward and returns its list once rows exist. card scrolls to a day and reads that
 * card's state. entry and balance read the stored items back after a claim.
 */
package com.zalrovia.android

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalrovia.android.dropdown.DailyReward
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The daily reward screen (DailyReward, RewardAdapter) on 2025-01-10, the last claim having been the day before. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DailyRewardTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own store, and stop
     * closes it afterwards.
     */
    private val standIn = startStandIn()

    @After
    fun stop() = standIn.stop()

    /** The screen for a user whose first [claimed] days are claimed and the next one unlocked. */
    private fun rewards(claimed: Int): RecyclerView {
        // userid is the key getRewards uses for the lookup. The user row starts at a balance of
        // 10.
        mapOf("userid" to "u1", "Email" to "asha@example.com", "date" to "20250110").forEach { pref(it.key, it.value) }
        put("TansaViewuserbase", "email" to "asha@example.com", "userid" to "u1", "balance" to "10")
        // With claimed = 1, day1 is claimed, day2 unlocked and day3 to day15 locked. With claimed
        // = 14, day15 is the only unlocked day.
        put("dailyrewardentry", "userid" to "u1", "lastclaimed" to "20250109", *(1..15).map {
            "day$it" to if (it <= claimed) "claimed" else if (it == claimed + 1) "unlocked" else "locked"
        }.toTypedArray())
        val list = Robolectric.buildActivity(DailyReward::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.dailyrewardlayout)
        // getRewards sets the adapter from a coroutine, so the list has no children until that
        // fetch has finished.
        waitFor { list.childCount > 0 }
        return list
    }

    /** Day [day]'s card: its texts, whether it can be claimed, whether it shows the lock and the claimed mark. */
    private fun card(list: RecyclerView, day: Int): List<Any> {
        // Only rows near the visible area have view holders, so the list is scrolled to the day
        // and given time to lay out before its holder is looked up.
        list.scrollToPosition(day - 1)
        passTime(100)
        val card = list.findViewHolderForAdapterPosition(day - 1)!!.itemView
        // The result is the card's visible texts, then isEnabled, then whether statlock and
        // statclaimed are shown. For example, a locked day 3 reads Day 3, 3 Rs, false, true,
        // false.
        return visibleTexts(card) + card.isEnabled + listOf(R.id.statlock, R.id.statclaimed).map { card.findViewById<View>(it).isShown }
    }

    private fun entry() = storedItem("dailyrewardentry", "userid" to "u1")!!

    /**
     * balance is stored as a string, so the checks compare text such as "12".
     */
    private fun balance() = storedItem("TansaViewuserbase", "email" to "asha@example.com")!!["balance"]

    @Test
    fun anUnlockedDayIsClaimedAndUnlocksTheNext() {
        val list = rewards(claimed = 1)
        show(list.context as DailyReward)
        assertEquals(listOf("Day 1", "1 Rs", false, false, true), card(list, 1))
        assertEquals(listOf("Day 2", "2 Rs", true, false, false), card(list, 2))
        assertEquals(listOf("Day 3", "3 Rs", false, true, false), card(list, 3))
        assertEquals(listOf("Day 15", "15 Rs", false, true, false), card(list, 15))
        assertEquals(listOf("Day 2", "2 Rs", true, false, false), card(list, 2))
        // Adapter position 1 is day 2, worth 2, so a successful claim takes the stored balance
        // from 10 to 12.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { balance() == "12" }
        waitFor { prefOf("balance") == "12" } // what a withdrawal starts from
        // A claim writes three attributes: the day becomes claimed, the next day unlocked, and
        // lastclaimed takes the date preference's value.
        assertEquals(listOf("claimed", "unlocked", "20250110"), listOf("day2", "day3", "lastclaimed").map { entry()[it] })
        // Index 4 is the claimed mark. It appears only after the list has been rebuilt from the
        // updated item.
        waitFor { card(list, 2)[4] == true }
        // the next day is unlocked, but not claimable on the day of the last claim
        assertEquals(listOf("Day 3", "3 Rs", false, true, false), card(list, 3))
    }

    @Test
    fun dayFifteenUnlocksNothingAfterIt() {
        val list = rewards(claimed = 14)
        assertEquals(listOf("Day 1", "1 Rs", false, false, true), card(list, 1))
        assertEquals(listOf("Day 15", "15 Rs", true, false, false), card(list, 15))
        // Position 14 is day 15. Claiming it adds 15 to the starting 10, giving 25, and no day16
        // attribute is written because the round ends at fifteen days.
        list.findViewHolderForAdapterPosition(14)!!.itemView.performClick()
        waitFor { balance() == "25" }
        assertEquals(listOf("claimed", "20250110", null), listOf("day15", "lastclaimed", "day16").map { entry()[it] })
    }
}
