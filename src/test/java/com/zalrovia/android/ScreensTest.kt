/*
 * Opens every activity the manifest declares and requires each to put at least one view into its
 * content frame. The preferences and extras set first are the inputs screens expect from earlier
 * ones: a balance, a user id, an amount, a method and a watch time. The same values go to every
 * screen.
 */
package com.zalrovia.android

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Every activity of the manifest opens with its layout, given what an earlier screen would have left. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Test
    fun everyActivityOpens() {
        val standIn = startStandIn()
        try {
            pref("blockratio", "100")
            pref("balance", "500")
            pref("userid", "u1")
            val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
            // Guards against a manifest lookup that finds only a few activities, which would let
            // the loop pass while testing little.
            assertTrue(activities.size > 20)
            for (info in activities) {
                // Every activity gets the same three extras; a screen that does not read them is
                // unaffected.
                val intent = Intent().setComponent(ComponentName(app, info.name))
                    .putExtra("amount", "10").putExtra("method", "upi").putExtra("watchtime", "30")
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(info.name) as Class<Activity>
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                // The activity name is the failure message, so a screen with an empty content
                // frame is named.
                assertTrue(info.name, activity.findViewById<android.view.View>(android.R.id.content).let { it is android.view.ViewGroup && it.childCount > 0 })
            }
        } finally {
            standIn.stop()
        }
    }
}
