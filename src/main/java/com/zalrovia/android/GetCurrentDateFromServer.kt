/*
 * Fetches the current UTC date from a time web service and passes it to onResult as an
 * eight-character yyyyMMdd string, or null if anything fails. OkHttp sends the request
 * asynchronously, so onResult runs on an OkHttp background thread, not the caller's thread.
 * Callers that touch views must switch to the main thread themselves. Each request ends in exactly
 * one onResult call.
 */
package com.zalrovia.android

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

fun getCurrentDateFromServer(apiUrl: String = "http://worldtimeapi.org/api/timezone/Etc/UTC", onResult: (String?) -> Unit) {
    val client = OkHttpClient()

    val request = Request.Builder()
        .url(apiUrl)
        .build()

    client.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
            // Connection errors and timeouts end up here and report null.
            onResult(null) // Handle failure
        }

        override fun onResponse(call: Call, response: Response) {
            response.body?.string()?.let { responseBody ->
                // An error status or a body that is not the expected JSON gives null
                val formattedDate = try {
                    val jsonObject = JSONObject(responseBody)
                    // Extract the date part (yyyy-MM-dd) of the datetime
                    val currentDate = jsonObject.getString("datetime").substring(0, 10)
                    // Parsing and reformatting only drops the hyphens, turning the 10-character
                    // yyyy-MM-dd into the 8-character yyyyMMdd.
                    LocalDate.parse(currentDate).format(DateTimeFormatter.ofPattern("yyyyMMdd"))
                } catch (e: Exception) {
                    null
                }
                onResult(formattedDate) // Return the date

            } ?: onResult(null) // Handle null response body
        }
    })
}
