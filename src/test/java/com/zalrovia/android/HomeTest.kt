/*
 * Drives HomeActivity for a logged-in user whose data is seeded through preferences. It checks the
 * how-to-play dialog, the balance and drawer header, every navigation target, the external links,
 * logout and the exit prompt. home writes the preferences, sets LoggedIn and builds the activity.
 * Each check then reads the next intent the activity started through its Robolectric shadow.
 */
package com.zalrovia.android

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.navigation.NavigationView
import com.zalrovia.android.dropdown.DailyReward
import com.zalrovia.android.dropdown.EditProfileActivity
import com.zalrovia.android.dropdown.HistoryActivity
import com.zalrovia.android.dropdown.PrivacyPolicyActivity
import com.zalrovia.android.userlogin.LoginActivity
import com.zalrovia.android.userlogin.TermsAndConditionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home screen (HomeActivity) of a signed-in user, with the preferences the start left. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {
    /**
     * JUnit builds a new instance for each test, so each test has its own store, and stop closes
     * it afterwards.
     */
    private val standIn = startStandIn()

    @After
    fun stop() = standIn.stop()

    private fun home(howToPlay: String): HomeActivity {
        // howtoplay decides the how-to dialog: "yes" shows it, and the tests with "no" expect no
        // dialog at all.
        mapOf("userid" to "u1", "Name" to "Asha Rao", "Email" to "asha@example.com", "balance" to "25", "howtoplay" to howToPlay,
            "videolink" to "https://youtu.be/howto", "lifafalink" to "https://lifafa.example/l",
            "telegram" to "https://t.me/zalrovia").forEach { pref(it.key, it.value) }
        // commit writes synchronously, so the flag is already set when the activity is built on
        // the next line.
        app.getSharedPreferences("logIn", 0).edit().putBoolean("LoggedIn", true).commit()
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @Test
    fun homeShowsTheUserAndOpensEachScreen() {
        val home = home("yes")
        // The dialog is opened while the activity is being set up, so right after home returns it
        // is the latest dialog.
        val howTo = ShadowDialog.getLatestDialog()
        assertTrue(howTo is CustomDialog && howTo.isShowing)
        howTo.findViewById<View>(R.id.button_whatsapp).performClick()
        // The how-to dialog's button opens the videolink preference as a view intent.
        assertEquals("https://youtu.be/howto", shadowOf(home).nextStartedActivity.dataString)
        howTo.dismiss()
        show(home)
        val header = home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // The balance preference, 25, is shown with the RP suffix.
        assertEquals(listOf("25 RP"), visibleTexts(home.findViewById(R.id.main_earnings)))
        assertEquals("Asha Rao asha@example.com", listOf(R.id.current_user_name, R.id.current_user_email)
            .joinToString(" ") { header.findViewById<TextView>(it).text })
        // opens clicks a view and returns the intent that click started. nextStartedActivity takes
        // that intent off the queue, so each call sees only its own click.
        fun opens(view: View): Intent = view.performClick().let { shadowOf(home).nextStartedActivity }
        mapOf(R.id.dailyCheck to DailyReward::class, R.id.hist to HistoryActivity::class,
            R.id.with to WithdrawFlow::class).forEach { (id, screen) ->
            assertEquals(screen.java.name, opens(home.findViewById(id)).component?.className)
        }
        // These targets are reached from the drawer header, not from the main layout checked
        // above.
        mapOf(R.id.lyt_invite to ReferActivity::class, R.id.lyt_gift to WithdrawFlow::class,
            R.id.lyt_promote to Contact_us::class, R.id.lyt_history to HistoryActivity::class,
            R.id.lyt_profile to EditProfileActivity::class, R.id.lyt_faq to TermsAndConditionsActivity::class,
            R.id.lyt_privacy to PrivacyPolicyActivity::class, R.id.lifafagotobutton to introAddActivity::class,
        ).forEach { (id, screen) ->
            assertEquals(screen.java.name, opens(header.findViewById(id)).component?.className)
        }
        // Both lifafa entry points open lifafalink, and telegram opens its own link, all three as
        // ACTION_VIEW with the link as data.
        listOf(home.findViewById(R.id.lifafagotobutton), header.findViewById(R.id.lyt_lifafa),
            home.findViewById<View>(R.id.telegram)).map { opens(it).run { "$action $dataString" } }.let {
            assertEquals(listOf("https://lifafa.example/l", "https://lifafa.example/l", "https://t.me/zalrovia")
                .map { "${Intent.ACTION_VIEW} $it" }, it)
        }
        shadowOf(home).clickMenuItem(R.id.options_profile)
        assertEquals(EditProfileActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)

        // Back does not finish at once. It shows an AlertDialog whose second visible text is
        // really_exit, and only the positive button finishes the activity.
        home.onBackPressed()
        val exit = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(home.getString(R.string.really_exit), visibleTexts(exit.window!!.decorView)[1])
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { home.isFinishing }
    }

    @Test
    fun noHowToPlayUnlessFlaggedAndLogoutSignsOut() {
        val home = home("no")
        assertNull(ShadowDialog.getLatestDialog())

        val header = home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // Logout must set LoggedIn to false, start LoginActivity and finish home. The true default
        // in getBoolean makes the check fail if the key were removed rather than set to false.
        header.findViewById<View>(R.id.logout).performClick()
        assertFalse(app.getSharedPreferences("logIn", 0).getBoolean("LoggedIn", true))
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        assertTrue(home.isFinishing)
    }

    @Test
    fun linksThatNoAppCanOpenAreRefused() {
        val home = home("no")
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // The screen must turn that into the toast checked for each of the three link views.
        shadowOf(app).checkActivities(true)
        val header = home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        listOf(home.findViewById(R.id.telegram), home.findViewById(R.id.lifafagotobutton), header.findViewById<View>(R.id.lyt_lifafa))
            .forEach {
                it.performClick()
                assertEquals("No app can open the link", ShadowToast.getTextOfLatestToast())
            }
    }
}
