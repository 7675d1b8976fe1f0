/*
 * Tests the premium and economy tabs of HomeActivity, opentaskActivity and SubmitProofActivity.
 * Videos, tasks and users are put into collections before home is first used. home is lazy, so its
 * preferences and user item exist when the activity starts. In a task, a card opens
 * opentaskActivity, update copies the search term, and the user leaves and comes back. The time
 * away against watchtime decides between NotCompleted and registering the task, paying the
 * referrer and opening the proof screen. There two picked images are stored and the task becomes
 * pending.
 */
package com.zalrovia.android

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zalrovia.android.dropdown.EconomyTask
import com.zalrovia.android.dropdown.PremiumTask
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The task tabs of the home screen, doing a task (opentaskActivity) and sending its proof (SubmitProofActivity). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["com.zalrovia.android.opentaskActivity"]) // its clock is the looper's (the watch time)
class TaskTest {
    /**
     * JUnit makes one instance per test, so this runs once per test and is stopped in stop.
     */
    private val standIn = startStandIn()

    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun stop() = standIn.stop()

    /** A small picture, as a thumbnail or a screenshot. */
    private fun png(name: String) = tmp.newFile(name).also {
        // An 8×8 RGB image with every pixel set to the name's hash, so files with different names
        // hold different bytes and a stored proof can be matched to its source.
        ImageIO.write(BufferedImage(8, 8, 1).apply { setRGB(0, 0, 8, 8, IntArray(64) { name.hashCode() }, 0, 8) }, "png", it)
    }

    /**
     * The thumbnail is a local file URI, so cards load it without a network. The default watchtime
     * of 20000 ms is the time the tests spend away before coming back.
     */
    private fun video(type: String, id: String, watchtime: String = "20000") = put("videolist", "videotype" to type,
        "videoid" to id, "title" to "Title $id", "price" to "5", "thumbnailurl" to Uri.fromFile(png("$id.png")).toString(),
        "secretcode" to "S$id", "searchterm" to "term $id", "watchtime" to watchtime, "duration" to "1:30",
        "channel" to "Chan")

    private fun task(videoid: String, status: String) =
        put("tasksregistered", "userid" to "u1", "videoid" to videoid, "status" to status, "unique" to "q$videoid",
            "amount" to "5")

    /** The signed-in user's home screen, started when first used. */
    private val home by lazy {
        // These are the preferences a sign-in leaves, for user u1 with balance 0.
        mapOf("userid" to "u1", "Email" to "asha@example.com", "Name" to "Asha", "balance" to "0")
            .forEach { pref(it.key, it.value) }
        put("TansaViewuserbase", "email" to "asha@example.com", "userid" to "u1", "balance" to "0")
        Robolectric.buildActivity(HomeActivity::class.java).setup()
    }

    /** The [tab] of [home], once it lists [rows] videos. */
    private fun tab(tab: Class<out Fragment>, rows: Int): RecyclerView {
        // requireView throws if the tab's view is gone, so this finds only a tab that is showing.
        val list = home.get().supportFragmentManager.fragments.first { tab.isInstance(it) }.requireView()
            .findViewById<RecyclerView>(R.id.video_recycler)
        // Rows load asynchronously, so the list is returned only once it has the expected count.
        waitFor { list.childCount == rows }
        return list
    }

    /** Taps a video's card and returns the screen it opens. */
    private fun open(list: RecyclerView, row: Int): Intent {
        list.getChildAt(row).performClick()
        // The card's context is the home activity, so that is where the start is recorded.
        return shadowOf(list.context as Activity).nextStartedActivity
    }

    @Test
    @Config(qualifiers = "h1400dp") // all five cards on the screen
    fun tabsListTheVideosWithTheUsersTaskStatus() {
        (1..5).forEach { video("premium", "v$it") }
        video("economy", "e1")
        // v1 gets no task, so it shows as a new video.
        listOf("v2" to "incomplete", "v3" to "pending", "v4" to "rejected", "v5" to "approved").forEach { task(it.first, it.second) }
        val premium = tab(PremiumTask::class.java, 5)
        show(home.get())
        // Thumbnails load after the screen is drawn; the last card's image being set means all
        // five have loaded.
        waitFor { premium.getChildAt(4).findViewById<ImageView>(R.id.saved_thumbnail_img).drawable != null }
        // tasklist in preferences holds the user's tasks in the order they were put: v2 to v5.
        assertEquals(listOf("v2", "v3", "v4", "v5"),
            JSONArray(prefOf("tasklist")).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("videoid") } })
        val cards = (0 until 5).map { premium.getChildAt(it) }
        // Cards come in reverse of the order the videos were put. With no task a card reads Earn
        // Bonus Points; incomplete reads InComplete.
        assertEquals(listOf(
            listOf("Title v5", "SC: Sv5", "Approved"), listOf("Title v4", "SC: Sv4", "Rejected"),
            listOf("Title v3", "SC: Sv3", "Pending"), listOf("Title v2", "SC: Sv2", "InComplete"),
            listOf("Title v1", "SC: Sv1", "Earn Bonus Points")), cards.map { visibleTexts(it) })
        // Only the incomplete card and the new card are enabled; pending, rejected and approved
        // tasks cannot be opened again.
        assertEquals(listOf(false, false, false, true, true), cards.map { it.isEnabled })
        // An incomplete task skips the task screen and opens the proof screen with its videoid.
        open(premium, 3).let {
            assertEquals(SubmitProofActivity::class.java.name, it.component?.className)
            assertEquals("v2", it.getStringExtra("videoid"))
        }
        assertEquals(opentaskActivity::class.java.name, open(premium, 4).component?.className)
        assertEquals(listOf("Title e1", "SC: Se1", "Earn Bonus Points"),
            visibleTexts(tab(EconomyTask::class.java, 1).getChildAt(0)))
    }

    @Test
    fun aTabWithoutVideosShowsNoResult() {
        video("premium", "v1")
        tab(PremiumTask::class.java, 1)
        // The recycler's parent also holds the noresult view.
        val economy = tab(EconomyTask::class.java, 0).parent as View
        waitFor { economy.findViewById<View>(R.id.noresult).isShown }
        // The no result text must be the only visible text.
        assertEquals(listOf(app.getString(R.string.no_result_found)), visibleTexts(economy))
    }

    @Test
    fun aTabLeftWhileItReloadsDoesNotCrash() {
        video("premium", "v1")
        video("economy", "e1")
        listOf(EconomyTask::class.java, PremiumTask::class.java).forEachIndexed { i, type ->
            home.get().findViewById<ViewPager>(R.id.catviewpager).currentItem = 1 - i
            val list = tab(type, 1)
            val shown = list.adapter
            home.pause().resume() // the tab shown reloads
            // The tab's view is destroyed before its reload answers; reaching the new adapter
            // below shows the answer came without a crash.
            home.get().supportFragmentManager.run { beginTransaction().detach(fragments.first { type.isInstance(it) }).commitNow() }
            waitFor { list.adapter !== shown } // the answer comes to the tab whose view is gone
        }
    }

    /** Leaves the task screen of [controller] (for YouTube), comes back after [ms]; the screen it goes to. */
    private fun comeBack(controller: ActivityController<opentaskActivity>, ms: Long): Intent {
        // Leaving stops the screen as when the user opens the video app. passTime moves the looper
        // clock, which the instrumented opentaskActivity reads as its time.
        controller.pause().stop()
        passTime(ms)
        controller.restart().resume()
        // peek leaves the start in place, so the wait does not consume it before it is returned.
        waitFor { shadowOf(controller.get()).peekNextStartedActivity() != null }
        return shadowOf(controller.get()).nextStartedActivity
    }

    @Test
    fun aTaskWatchedLongEnoughIsRegisteredAndPaysTheReferrer() {
        video("premium", "v1")
        // The referrer starts at balance 40, and the referral amount below is 7.
        put("TansaViewuserbase", "email" to "ref@example.com", "userid" to "r1", "balance" to "40")
        put("referrals", "referredby" to "r1", "useremail" to "asha@example.com", "status" to "pending")
        mapOf("refercode" to "r1", "referemail" to "ref@example.com", "referamount" to "7").forEach { pref(it.key, it.value) }
        val task = Robolectric.buildActivity(opentaskActivity::class.java,
            open(tab(PremiumTask::class.java, 1), 0)).setup()
        show(task.get())
        assertEquals(listOf("Title v1", "Chan", "[Duration : 1:30 ]", "term v1", "Sv1"), listOf(R.id.titletext,
            R.id.Channel_text, R.id.duration, R.id.video_text, R.id.secret_code).map { visibleTexts(task.get().findViewById(it))[0] })
        // update copies the search term and shows the YouTask dialog.
        task.get().findViewById<View>(R.id.update).performClick()
        assertEquals("term v1", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertTrue(ShadowDialog.getLatestDialog().let { it is YouTask && it.isShowing })

        // 20 s away equals the video's watchtime of 20000 ms, which is long enough.
        val proof = comeBack(task, 20_000)
        assertEquals(SubmitProofActivity::class.java.name, proof.component?.className)
        assertEquals("v1", proof.getStringExtra("videoid"))
        val registered = storedItem("tasksregistered", "userid" to "u1", "videoid" to "v1")!!
        // The task is registered as incomplete with the video's price of 5 as its amount.
        assertEquals(listOf("incomplete", "5"), listOf(registered["status"], registered["amount"]))
        assertEquals("incomplete", JSONArray(prefOf("tasklist")).getJSONObject(0).getString("status"))
        // 40 plus 7 gives 47, and the referral made by r1 becomes Approved.
        assertEquals("47", storedItem("TansaViewuserbase", "email" to "ref@example.com")!!["balance"])
        assertEquals("Approved", storedItem("referrals", "referredby" to "r1")!!["status"])
    }

    @Test
    fun aTaskLeftTooEarlyIsNotCompletedAndATaskIsRegisteredOnce() {
        // The watchtime is empty. The cases below fit a default of 300000 ms: 299999 ms away is
        // too early, 300000 ms is enough.
        video("economy", "e1", watchtime = "")
        put("TansaViewuserbase", "email" to "ref@example.com", "userid" to "r1", "balance" to "40")
        mapOf("refercode" to "r1", "referemail" to "ref@example.com").forEach { pref(it.key, it.value) }
        val intent = open(tab(EconomyTask::class.java, 1), 0)
        val early = Robolectric.buildActivity(opentaskActivity::class.java, intent).setup()
        early.get().findViewById<View>(R.id.update).performClick()
        // The search term goes into the query with its space encoded as %20.
        assertEquals("https://www.youtube.com/results?search_query=term%20e1",
            shadowOf(early.get()).nextStartedActivity.dataString)
        // Coming back too early opens NotCompleted, finishes the screen and registers nothing.
        assertEquals(NotCompleted::class.java.name, comeBack(early, 299_999).component?.className)
        assertTrue(early.get().isFinishing)
        assertNull(storedItem("tasksregistered", "userid" to "u1", "videoid" to "e1"))

        // The task is already registered as pending. Doing it again opens the proof screen but
        // only toasts, keeps the status and leaves the referrer at 40.
        task("e1", "pending")
        val again = Robolectric.buildActivity(opentaskActivity::class.java, intent).setup()
        assertEquals(SubmitProofActivity::class.java.name, comeBack(again, 300_000).component?.className)
        assertEquals("Same Task Already Completed", ShadowToast.getTextOfLatestToast())
        assertEquals("pending", storedItem("tasksregistered", "userid" to "u1", "videoid" to "e1")!!["status"])
        assertEquals("40", storedItem("TansaViewuserbase", "email" to "ref@example.com")!!["balance"])
    }

    @Test
    fun aTaskThatIsNotRegisteredOpensNoProofAndPaysTheReferrerOnce() {
        put("TansaViewuserbase", "email" to "ref@example.com", "userid" to "r1", "balance" to "40")
        mapOf("userid" to "u1", "refercode" to "r1", "referemail" to "ref@example.com", "referamount" to "7")
            .forEach { pref(it.key, it.value) }
        // a task screen whose video has no amount
        val intent = Intent(app, opentaskActivity::class.java).putExtra("videoid", "v1").putExtra("watchtime", "20000")
        // Registration fails twice, each time with a toast and no next screen. The referrer ends
        // at 47, so only one payment of 7 was made.
        repeat(2) {
            val task = Robolectric.buildActivity(opentaskActivity::class.java, intent).setup()
            // The toast count is taken before leaving so the wait sees only a new toast.
            val toasts = ShadowToast.shownToastCount()
            task.pause().stop()
            passTime(20_000)
            task.restart().resume()
            waitFor { ShadowToast.shownToastCount() > toasts }
            assertEquals("The task could not be registered, please try again", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(task.get()).nextStartedActivity)
        }
        assertNull(storedItem("tasksregistered", "userid" to "u1", "videoid" to "v1"))
        assertEquals("47", storedItem("TansaViewuserbase", "email" to "ref@example.com")!!["balance"])
    }

    /** The proof screen of the user's incomplete task v2, opened from its card on [home]. */
    private fun proofScreen(): SubmitProofActivity {
        // The video and its incomplete task must exist before the tab loads, so they are put
        // first.
        video("premium", "v2")
        task("v2", "incomplete")
        return Robolectric.buildActivity(SubmitProofActivity::class.java,
            open(tab(PremiumTask::class.java, 1), 0)).setup().get()
    }

    /** Taps [button] and answers the picker it opens with [image]. */
    private fun pick(screen: SubmitProofActivity, button: Int, image: File) {
        screen.findViewById<View>(button).performClick()
        // The button starts a picker for a result, so the test can answer it.
        val picker = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(listOf(Intent.ACTION_PICK, "image/*"), listOf(picker.action, picker.type))
        // The answer is the file URI of the picked image.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
    }

    @Test
    fun theProofsAreUploadedAndTheTaskPending() {
        val screen = proofScreen()
        val shots = listOf(png("start.png"), png("end.png"))
        pick(screen, R.id.btnSelectImage1, shots[0])
        pick(screen, R.id.btnSelectImage2, shots[1])
        // This gives the looper time to handle both picked images before the upload.
        passTime(100)
        show(screen)
        // A successful upload finishes the screen, which the wait below relies on.
        screen.findViewById<View>(R.id.btnUpload).performClick()
        waitFor { screen.isFinishing }
        assertEquals("Images uploaded successfully!", ShadowToast.getTextOfLatestToast())
        val record = storedItem("tasksregistered", "userid" to "u1", "videoid" to "v2")!!
        assertEquals("pending", record["status"])
        listOf("proofstart", "proofend").forEachIndexed { i, proof ->
            val kept = File(Uri.parse(record[proof]).path!!) // the stored copy, not the picked file
            // Each proof is a copy under an images folder with the same bytes as the picked file.
            assertTrue(kept.path.contains("/images/") && kept.readBytes().contentEquals(shots[i].readBytes()))
        }
        assertEquals("pending", JSONArray(prefOf("tasklist")).getJSONObject(0).getString("status"))
        // Resuming home reloads the tab, whose card must then read Pending.
        home.pause().resume()
        val list = tab(PremiumTask::class.java, 1)
        waitFor { visibleTexts(list).lastOrNull() == "Pending" }
    }

    @Test
    fun bothImagesAreNeeded() {
        val screen = proofScreen()
        pick(screen, R.id.btnSelectImage1, png("start.png"))
        val upload = screen.findViewById<View>(R.id.btnUpload)
        // With one image picked the upload button is hidden. A click anyway only toasts and leaves
        // the task incomplete.
        assertFalse(upload.isShown)
        upload.performClick()
        assertEquals("Please select both images", ShadowToast.getTextOfLatestToast())
        assertEquals("incomplete", storedItem("tasksregistered", "userid" to "u1", "videoid" to "v2")!!["status"])
    }

    @Test
    fun aProofThatIsNotStoredKeepsTheScreen() {
        val screen = proofScreen()
        pick(screen, R.id.btnSelectImage1, png("start.png"))
        pick(screen, R.id.btnSelectImage2, png("end.png"))
        passTime(100)
        // Stopped after picking, so the save fails; the screen stays open with its upload button
        // shown for another try.
        standIn.stop()
        screen.findViewById<View>(R.id.btnUpload).performClick()
        // the client's retries wait on the main looper's clock
        waitFor { passTime(1000); ShadowToast.getTextOfLatestToast() == "The proof could not be saved, please try again" }
        assertFalse(screen.isFinishing)
        assertTrue(screen.findViewById<View>(R.id.btnUpload).isShown)
    }
}
