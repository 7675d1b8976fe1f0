/*
 * Tests SplashScreen with its SplashFragment. On start they copy the settings item of
 * whatsappnumber into preferences and refresh the signed-in user's fields. They store today's
 * date, from the SNTP server TrueTime asks or else the device, and reset a fully claimed reward
 * round once a new day has come. After 3 s they open one next screen chosen by version, status and
 * onboarding. start clears the whatsapp preference so its return shows this run's settings were
 * read. ntpServer answers over loopback, and the truetime.ntp.host property points TrueTime at it.
 */
package com.zalrovia.android

import android.content.Context
import org.apache.commons.net.ntp.NtpV3Impl
import org.apache.commons.net.ntp.NtpV3Packet
import org.apache.commons.net.ntp.TimeStamp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.DatagramSocket
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.concurrent.thread

/** The start (SplashScreen → SplashFragment): what it stores, what it resets and where it leads. */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {
    private val standIn = startStandIn()
    /**
     * These fields are copied into preferences under their own names, except number, stored as
     * whatsapp, and playvideopopup, stored as howtoplay.
     */
    private val settings = mapOf("number" to "+911234567890", "upilimit" to "100", "banklimit" to "500",
        "cryptolimit" to "1000", "rechargelimit" to "50", "playvideopopup" to "yes", "videolink" to "https://v.example/help",
        "blockratio" to "3", "youlink" to "https://y.example/channel", "lifafalink" to "https://l.example/wallet",
        "referamount" to "10", "telegram" to "https://t.example/group", "applink" to "https://a.example/app")

    @After
    fun stop() = standIn.stop()

    /**
     * The settings are one item with documentId websiteapp; only version differs between tests.
     */
    private fun putSettings(version: String) =
        put("whatsappnumber", "documentId" to "websiteapp", "version" to version, *settings.toList().toTypedArray())

    private fun signedIn(onBoarded: Boolean = true) {
        pref("Email", "ann@example.com")
        // commit writes synchronously, so the flags are in place before the screen is built.
        app.getSharedPreferences("logIn", Context.MODE_PRIVATE).edit().putBoolean("LoggedIn", true).commit()
        app.getSharedPreferences("onBoarding", Context.MODE_PRIVATE).edit().putBoolean("Finished", onBoarded).commit()
    }

    /** Starts the app from the launcher, waits for the settings to be read and the 3 s to pass; the first screen opened. */
    private fun start(): String? {
        // Clearing lets the wait below tell this start's settings from those an earlier start
        // left.
        app.getSharedPreferences("whatsapp", Context.MODE_PRIVATE).edit().clear().commit()
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        waitFor { prefOf("whatsapp") != null }
        // The next screen opens once 3 s of looper time have passed.
        passTime(3000)
        // nextStartedActivity returns the newest start first, so reading until null and keeping
        // the last gives the earliest screen opened.
        return generateSequence { shadowOf(splash).nextStartedActivity }.last().component?.className // the earliest
    }

    private fun today() = SimpleDateFormat("yyyyMMdd").format(Date())

    @Test
    fun signedInUserAndSettingsStoredThenHome() {
        put("TansaViewuserbase", "email" to "ann@example.com", "name" to "Ann Lee", "balance" to "120.0",
            "phonenumber" to "9876543210", "upiid" to "ann@upi", "status" to "active")
        putSettings("1.0.0")
        signedIn()
        assertEquals(HomeActivity::class.java.name, start())
        // A stored balance of 120.0 is kept in preferences as 120.
        assertEquals(listOf("Ann Lee", "ann@example.com", "120", "9876543210", "ann@upi", "active"),
            listOf("Name", "Email", "balance", "phonenumber", "UPI", "status").map { prefOf(it) })
        val prefName = mapOf("number" to "whatsapp", "playvideopopup" to "howtoplay")
        // The field name is the failure message, so a setting that was not copied is named.
        settings.forEach { (field, value) -> assertEquals(field, value, prefOf(prefName[field] ?: field)) }
    }

    /** An SNTP server on 127.0.0.1 that answers every request, after [delay] ms, with the time [millis]. */
    private fun ntpServer(millis: Long, delay: Long = 0): DatagramSocket {
        // Port 0 takes any free port; callers read it back from localPort.
        val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            val request = NtpV3Impl()
            // close() makes receive throw, which ends the loop, so closing the socket also ends
            // this thread.
            while (runCatching { socket.receive(request.datagramPacket) }.isSuccess) {
                Thread.sleep(delay)
                val answer = NtpV3Impl().apply {
                    mode = NtpV3Packet.MODE_SERVER
                    version = NtpV3Packet.VERSION_3
                    // Copying the request's transmit time into originate lets the client match
                    // this answer to its request.
                    setOriginateTimeStamp(request.transmitTimeStamp)
                    setTransmitTime(TimeStamp.getNtpTime(millis))
                }
                // The answer goes back to the address the request came from.
                socket.send(answer.datagramPacket.apply { socketAddress = request.datagramPacket.socketAddress })
            }
        }
        return socket
    }

    @Test
    fun dateFromTimeServerElseDevice() {
        // The property is restored in finally so later tests keep their host.
        val host = System.getProperty("truetime.ntp.host")
        val served = 1_893_585_600_000L // 2030-01-02 12:00 UTC
        val server = ntpServer(served)
        try {
            // First, while TrueTime has had no answer in this run: no server can be asked (port 0 fails at once)
            System.setProperty("truetime.ntp.host", "127.0.0.1:0")
            // With no server reachable, the stored date must be the device's own.
            Robolectric.buildActivity(SplashScreen::class.java).setup()
            waitFor { prefOf("date") != null }
            assertEquals(today(), prefOf("date"))

            System.setProperty("truetime.ntp.host", "127.0.0.1:${server.localPort}")
            Robolectric.buildActivity(SplashScreen::class.java).setup()
            // Now the server answers, and the stored date becomes the served day, not the
            // device's.
            waitFor { prefOf("date") == SimpleDateFormat("yyyyMMdd").format(Date(served)) }

            // the answer comes after the start screen has gone
            val late = ntpServer(served + 86_400_000, delay = 500)
            System.setProperty("truetime.ntp.host", "127.0.0.1:${late.localPort}")
            // The screen is destroyed at once, yet the stored date still becomes the late answer's
            // day, so handling the answer does not depend on the screen being alive.
            Robolectric.buildActivity(SplashScreen::class.java).setup().pause().stop().destroy()
            waitFor { prefOf("date") == SimpleDateFormat("yyyyMMdd").format(Date(served + 86_400_000)) }
            late.close()
        } finally {
            System.setProperty("truetime.ntp.host", host)
            server.close()
        }
    }

    @Test
    fun newerStoredVersionOpensUpdate() {
        signedIn()
        for ((version, screen) in listOf("1.0.1" to UpdateApp::class.java, "1.0.0.1" to UpdateApp::class.java,
                "0.9.9" to HomeActivity::class.java)) {
            putSettings(version)
            // The version is the failure message, so the case that led to the wrong screen is
            // named.
            assertEquals(version, screen.name, start())
        }
    }

    @Test
    fun bannedUserAndFirstStart() {
        // A banned status opens Banned even though the user is signed in.
        put("TansaViewuserbase", "email" to "ann@example.com", "status" to "banned")
        putSettings("1.0.0")
        signedIn()
        assertEquals(Banned::class.java.name, start())

        put("TansaViewuserbase", "email" to "ann@example.com", "status" to "active")
        // Without the onboarding flag the intro opens, and the flag is set so it opens only once.
        signedIn(onBoarded = false)
        assertEquals(introActivity::class.java.name, start())
        assertTrue(app.getSharedPreferences("onBoarding", Context.MODE_PRIVATE).getBoolean("Finished", false))
    }

    @Test
    fun finishedRewardRoundResetsOnceADayHasPassed() {
        putSettings("1.0.0")
        pref("date", today()) // as an earlier start left it
        val claimed = (1..15).map { "day$it" to "claimed" }
        // sameday claimed today and must be left as it is; dayafter last claimed the day before
        // and must be reset.
        put("dailyrewardentry", "userid" to "sameday", "lastclaimed" to today(), *claimed.toTypedArray())
        put("dailyrewardentry", "userid" to "dayafter", "lastclaimed" to "${today().toInt() - 1}", *claimed.toTypedArray())
        val server = ntpServer(System.currentTimeMillis())
        // Both starts ask the same server, which answers with the current time, so the date each
        // start gets is today.
        askingTimeServer(server.localPort) {
            pref("userid", "sameday")
            start()
            pref("userid", "dayafter")
            start()
            // The reset follows the date answer, so the test waits for it rather than for the
            // start.
            waitFor { storedItem("dailyrewardentry", "userid" to "dayafter")!!["day15"] == "locked" }
        }
        server.close()
        val reset = storedItem("dailyrewardentry", "userid" to "dayafter")!!
        assertEquals(listOf("unlocked") + List(14) { "locked" }, (1..15).map { reset["day$it"] })
        // sameday's item must come back exactly as it was put.
        assertEquals(claimed.toMap() + ("userid" to "sameday") + ("lastclaimed" to today()),
            storedItem("dailyrewardentry", "userid" to "sameday"))
    }

    /** Runs [block] while TrueTime asks the server on 127.0.0.1:[port]. */
    private fun askingTimeServer(port: Int, block: () -> Unit) {
        // Saved here and restored in finally, so the host is reset even when block throws.
        val host = System.getProperty("truetime.ntp.host")
        System.setProperty("truetime.ntp.host", "127.0.0.1:$port")
        try {
            block()
        } finally {
            System.setProperty("truetime.ntp.host", host)
        }
    }

    @Test
    fun onAFirstStartTheRoundResetsOnceTheDateIsKnown() {
        putSettings("1.0.0")
        put("dailyrewardentry", "userid" to "first", "lastclaimed" to "${today().toInt() - 1}",
            *(1..15).map { "day$it" to "claimed" }.toTypedArray())
        // No date is stored, so the reset can only be decided once the server answers.
        pref("userid", "first") // and no date stored yet
        // The answer comes after 3 s, when the start screen has already moved on, so the reset
        // must happen after the screen has left.
        val server = ntpServer(System.currentTimeMillis(), delay = 3000)
        askingTimeServer(server.localPort) {
            Robolectric.buildActivity(SplashScreen::class.java).setup()
            waitFor { storedItem("dailyrewardentry", "userid" to "first")!!["day15"] == "locked" }
        }
        server.close()
    }
}
