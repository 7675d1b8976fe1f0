/*
 * Checks the public helpers against running services. The put functions must each leave exactly
 * one item, holding all of its fields, in their own collection. getCurrentDateFromServer must turn
 * a time API's JSON answer into a yyyyMMdd string. It must call back with null when the server
 * answers with an error status or cannot be reached. Each test starts what it needs and stops it
 * at its end.
 */
package com.zalrovia.android

import com.sun.net.httpserver.HttpServer
import com.zalrovia.android.utils.RewardEntry
import com.zalrovia.android.utils.UserData
import com.zalrovia.android.utils.WhatsAppNumber
import com.zalrovia.android.utils.putRewardEntry
import com.zalrovia.android.utils.putUserData
import com.zalrovia.android.utils.putWhatsAppNumber
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PublicCallsTest {
    @Test
    fun putsWriteTheirItems() {
        // What startStandIn started is stopped in finally, so a failed assertion does not leave it
        // running into the next test.
        val standIn = startStandIn()
        try {
            // The eleven values are positional. The assertion below shows where each one lands:
            // the first becomes documentId and the last becomes version.
            val settings = WhatsAppNumber("websiteapp", "911", "50", "100", "200", "10", "yes", "https://v", "20", "https://y", "2.0")
            // runBlocking is needed because the put functions suspend. The three writes finish in
            // order before any collection is read back.
            runBlocking {
                putWhatsAppNumber(app.client, settings)
                putUserData(app.client, UserData("d1", "Ann"))
                putRewardEntry(app.client, RewardEntry("u1", "20240305", "locked"))
            }
            // Each collection must hold exactly one item, so a put that wrote twice or spread its
            // fields over several items fails here.
            assertEquals(listOf(mapOf("documentId" to "websiteapp", "number" to "911", "upilimit" to "50", "banklimit" to "100",
                "cryptolimit" to "200", "rechargelimit" to "10", "playvideopopup" to "yes", "videolink" to "https://v",
                "blockratio" to "20", "youlink" to "https://y", "version" to "2.0")), itemsOf("whatsappnumber"))
            assertEquals(listOf(mapOf("id" to "d1", "name" to "Ann")), itemsOf("zapwalletuserdatacollection"))
            assertEquals(listOf(mapOf("userid" to "u1", "lastclaimed" to "20240305", "day15" to "locked")), itemsOf("dailyrewardentry"))
        } finally {
            standIn.stop()
        }
    }

    @Test
    fun dateFromTheTimeServerElseNull() {
        // answers like the time API: JSON with the UTC "datetime"
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The root context takes every path not claimed by a longer one. The time API path in url
        // therefore reaches this handler, while /busy has its own.
        server.createContext("/") { exchange ->
            val body = """{"abbreviation":"UTC","datetime":"2024-03-05T23:59:59.123456+00:00","unixtime":1709683199}"""
            // A length of 0 means a chunked body of any size.
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        // and, while busy, an error status with a plain text body
        server.createContext("/busy") { exchange ->
            exchange.sendResponseHeaders(429, 0)
            exchange.responseBody.use { it.write("Too Many Requests".toByteArray()) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/api/timezone/Etc/UTC"
        // The callback may fire on another thread. The future turns it into a blocking call, and
        // the 10 s timeout fails the test instead of hanging when no callback comes.
        fun date(url: String): String? = CompletableFuture<String?>().also { f -> getCurrentDateFromServer(url) { f.complete(it) } }
            .get(10, TimeUnit.SECONDS)
        // The expected value is the date part of datetime without its dashes. The time is one
        // second before midnight, so any shift away from UTC would land on another day.
        assertEquals("20240305", date(url))
        // A 429 status with a body that is not JSON must end in null, not in an exception.
        assertEquals(null, date("http://127.0.0.1:${server.address.port}/busy"))
        server.stop(0)
        // After stop(0) nothing listens on the port, and the callback must still fire, with null.
        assertEquals(null, date(url))
    }
}
