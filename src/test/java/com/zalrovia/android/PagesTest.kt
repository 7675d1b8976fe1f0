/*
 * Builds each simple page in turn and checks what it shows or opens: the terms and privacy texts,
 * UpdateApp's link from the applink preference, Videoview loading youlink into its WebView, and
 * the banned message.
 */
package com.zalrovia.android

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import com.zalrovia.android.dropdown.PrivacyPolicyActivity
import com.zalrovia.android.userlogin.TermsAndConditionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PagesTest {
    @Test
    fun pagesShowTheirContent() {
        // Builds the given activity and returns the text of one of its TextViews as a String.
        fun text(screen: Class<out android.app.Activity>, id: Int) =
            Robolectric.buildActivity(screen).setup().get().findViewById<TextView>(id).text.toString()
        assertTrue(text(TermsAndConditionsActivity::class.java, R.id.terms).startsWith("By using this app you agree to these terms.\n"))
        assertTrue(text(PrivacyPolicyActivity::class.java, R.id.privacy).startsWith("This policy explains what this app collects"))

        pref("applink", "https://example.com/app")
        val update = Robolectric.buildActivity(UpdateApp::class.java).setup().get()
        update.findViewById<TextView>(R.id.updateapps).performClick()
        val open = shadowOf(update).nextStartedActivity
        // The click starts ACTION_VIEW with the applink preference parsed into a Uri as the data.
        assertEquals(listOf(Intent.ACTION_VIEW, Uri.parse("https://example.com/app")), listOf(open.action, open.data))
        // With checkActivities on, the same click cannot resolve, and UpdateApp must show a toast
        // instead of crashing. It is switched off again so later activity starts are simply
        // recorded.
        shadowOf(app).checkActivities(true) // no app on the device can open the link
        update.findViewById<TextView>(R.id.updateapps).performClick()
        assertEquals("No app can open the link", ShadowToast.getTextOfLatestToast())
        shadowOf(app).checkActivities(false)

        pref("youlink", "https://example.com/tutorial")
        val video = Robolectric.buildActivity(Videoview::class.java).setup().get()
        // Videoview loads the youlink preference into its WebView, and the shadow reports the last
        // URL loaded.
        assertEquals("https://example.com/tutorial", shadowOf(video.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        val banned = Robolectric.buildActivity(Banned::class.java).setup().get()
        assertEquals(listOf("Your account has been banned."), visibleTexts(banned.window.decorView))
    }
}
