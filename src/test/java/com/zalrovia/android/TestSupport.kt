/*
 * Helpers the Robolectric tests share: they seed and read DynamoDB tables through the app's own
 * client, keep preferences in the app's one-file-per-key layout, and drive the main looper. Client
 * calls block the test thread in runBlocking, but work the app posts to the main looper runs only
 * when waitFor or passTime idles it, so tests poll for the app's results.
 */
package com.zalrovia.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.GetItemRequest
import aws.sdk.kotlin.services.dynamodb.model.PutItemRequest
import aws.sdk.kotlin.services.dynamodb.model.ScanRequest
import dynamodb.DynamoDbStandIn
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The DynamoDB stand-in on the port that res/raw/awsconfiguration.json names. */
fun startStandIn(): DynamoDbStandIn = DynamoDbStandIn.start(8000)

/**
 * The cast throws unless the test runs with MyApp as its application.
 */
val app: MyApp get() = RuntimeEnvironment.getApplication() as MyApp

/** Runs the main looper, letting network answers come back, until [done] holds (at most 20 s). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    // done is checked before any idling, so a condition that already holds returns at once without
    // running queued work.
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Lets [ms] of the main looper's clock pass (the splash delay, the watch time). */
fun passTime(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Stores a preference the way the app does: one file a key, named like the key. */
fun pref(name: String, value: String) =
    app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, value).commit()

fun prefOf(name: String): String? = app.getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, null)

/**
 * Every value is stored as a string attribute; in DynamoDB a put with an existing key replaces the
 * whole item.
 */
fun put(table: String, vararg fields: Pair<String, String>) = runBlocking {
    app.client.putItem(PutItemRequest {
        tableName = table
        item = fields.associate { it.first to AttributeValue.S(it.second) }
    })
}

/** The texts a user sees on the screen, in layout order. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    // Blank texts are dropped, so an empty TextView adds no entry.
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Prints the screen's name and texts, and draws it to target/screens/<name>.png. */
fun show(activity: Activity) {
    val root = activity.window.decorView
    val name = activity.javaClass.simpleName
    println("Screen: $name")
    visibleTexts(root).forEach { println("  $it") }
    // A view not yet laid out has zero size, which createBitmap rejects, so such a screen is only
    // printed.
    if (root.width > 0 && root.height > 0) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** An item read back from the stand-in through the app's client, its values as strings. */
fun storedItem(table: String, vararg key: Pair<String, String>) = runBlocking {
    app.client.getItem(GetItemRequest {
        tableName = table
        this.key = key.associate { it.first to AttributeValue.S(it.second) }
    }).item?.mapValues { it.value.asS() }
}

/** The screen [activity] started last, once it has started one. */
fun nextScreen(activity: Activity): Intent {
    waitFor { shadowOf(activity).peekNextStartedActivity() != null }
    // The peek leaves the intent queued and nextStartedActivity then removes it, so a later call
    // sees only screens started afterwards.
    return shadowOf(activity).nextStartedActivity
}

/** A table's items read back from the stand-in through the app's client, their values as strings. */
fun itemsOf(table: String) = runBlocking {
    // One scan call returns only its first page, at most 1 MB in DynamoDB.
    app.client.scan(ScanRequest { tableName = table }).items!!.map { it.mapValues { v -> v.value.asS() } }
}
