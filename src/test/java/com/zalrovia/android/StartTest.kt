/*
 * Starts the app as a new user with nothing stored: SplashScreen is built and shown, its 3 s pass,
 * and LoginActivity must come next. That screen is then built from the same intent and shown. The
 * native graphics mode lets Robolectric draw the screens with real graphics.
 */
package com.zalrovia.android

import com.zalrovia.android.userlogin.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start as a user sees it (README: the start command): the launcher screen, its 3 s, the screen reached.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun newUserReachesLogin() {
        val standIn = startStandIn()
        try {
            val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
            show(splash)
            // These 3 s are looper time, so the test does not wait in real time.
            passTime(3000)
            val next = shadowOf(splash).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, next.component?.className)
            // Building from the received intent gives LoginActivity whatever extras the splash put
            // in it.
            show(Robolectric.buildActivity(LoginActivity::class.java, next).setup().get())
        } finally {
            standIn.stop()
        }
    }
}
