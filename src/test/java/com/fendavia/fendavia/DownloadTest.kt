/*
 * Exercises downloads started by the web app: a file.download bridge message enters the app's
 * queue, which asks for storage permission, hands requests to the system DownloadManager and
 * records them once the system reports completion. Robolectric's DownloadManager shadow plays the
 * system: the tests find a request by its title, set its status and sizes, and broadcast
 * ACTION_DOWNLOAD_COMPLETE. State is read from DownloadManagerViewModel, whose requests carry a
 * name and a status (the wait labels treat 1 as started, 0 as waiting and -1 as failed) and whose
 * records list finished files. The later tests open the download manager screen and drive both of
 * its lists by laying out the RecyclerViews and dispatching touch events.
 */
package com.fendavia.fendavia

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.fendavia.fendavia.AppTestSupport.bridge
import com.fendavia.fendavia.AppTestSupport.current
import com.fendavia.fendavia.AppTestSupport.idle
import com.fendavia.fendavia.AppTestSupport.launchSignedIn
import com.fendavia.fendavia.AppTestSupport.waitFor
import com.fendavia.fendavia.viewmodels.DownloadManagerViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val dm get() = app.getSystemService(DownloadManager::class.java)

    @Before
    fun fresh() {
        // The shadow numbers downloads from 0, the id every waiting request carries; the system never does.
        dm.enqueue(DownloadManager.Request(Uri.parse("http://localhost:8765/")))
    }


    /**
     * Scoped to the activity, so every call returns the same view model; observeForever keeps the
     * records LiveData active so its value fills in without a lifecycle owner.
     */
    private fun model(a: MainActivity) = ViewModelProvider(a).get(DownloadManagerViewModel::class.java)
        .also { m -> m.records.observeForever {} }

    /**
     * Maps each request name to its status; if two requests shared a name, the later one would
     * win.
     */
    private fun statuses(a: MainActivity) = model(a).requests.value.orEmpty().associate { it.name to it.status }

    private fun download(a: MainActivity, name: String) {
        // Calls the Files tab's bridge directly on the test thread, unlike AppTestSupport.post;
        // the system request's title becomes the name plus ".txt", which downloadId searches for.
        val files = (current(a) as AppFragment).childFragmentManager.findFragmentByTag("FILES") as FilesFragment
        bridge(files.requireView().findViewById<WebView>(R.id.webView)).postMessage(
            """{"type":"file.download","url":"http://localhost:8765/f/$name","name":"$name","ext":"txt","referer":"http://localhost:8765/index"}""")
        idle()
    }

    /** Answers the app's pending permission request as the system does; returns what was asked. */
    private fun answer(a: MainActivity, grant: Boolean): List<String> {
        val asked = shadowOf(a).lastRequestedPermission
        val names = asked.requestedPermissions
        // The shadow application's grants are updated before the result is delivered, so
        // permission checks made while handling it already agree.
        if (grant) shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
        // Delivers the result under the internal requestPermissions key with one result per
        // requested name, matching how the platform reports a permission dialog.
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { if (grant) PERMISSION_GRANTED else PERMISSION_DENIED }))
        idle()
        return names.toList()
    }

    private fun downloadId(title: String) = (1L..20L).last { shadowOf(dm).getRequest(it)?.let { r -> shadowOf(r).title == title } == true }

    private fun finish(a: MainActivity, name: String, status: Int, size: Long = 2048) {
        // The app checks a download once right after starting it; a real one ends long after that check.
        repeat(10) { Thread.sleep(20); idle() }
        val id = downloadId("$name.txt")
        // The given status and size are set on the shadow request before the broadcast announces
        // it by id; the default of 2048 bytes is what the list later shows as 2.0 kB.
        shadowOf(shadowOf(dm).getRequest(id)).apply { setStatus(status); setTotalSize(size) }
        a.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        idle()
    }

    /** Downloads [name] to the end, as the web app asks and the system answers. */
    private fun completed(a: MainActivity, name: String) {
        download(a, name)
        // Status 1 means the request has been handed to DownloadManager; finishing earlier would
        // find no request to mark.
        waitFor("$name started") { statuses(a)[name] == 1 }
        finish(a, name, DownloadManager.STATUS_SUCCESSFUL)
        waitFor("$name recorded") { model(a).records.value.orEmpty().any { it.name == name } }
    }

    private fun openManager(a: MainActivity): DownloadManagerFragment {
        val appFragment = current(a) as AppFragment
        // Switches the bottom navigation to Settings, then clicks the download manage row inside
        // the SETTINGS tab, and lets frames run before the new destination is read.
        appFragment.requireView().findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNav)
            .selectedItemId = R.id.navigation_settings
        idle()
        appFragment.childFragmentManager.findFragmentByTag("SETTINGS")!!.requireView()
            .findViewById<View>(R.id.downloadManageOptions).performClick()
        frames()
        return current(a) as DownloadManagerFragment
    }

    /**
     * Advances the main looper's clock by 1.1 s, which runs delayed posts such as the long-press
     * timeout and later polls that a plain idle would leave pending.
     */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    private fun rows(rv: RecyclerView): List<View> {
        // Forces a measure and layout at a fixed 1080 by 1920 so that bound rows exist as
        // children; only rows that fit in that area are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun touch(rv: RecyclerView, row: View, hold: Boolean = false) {
        val t = SystemClock.uptimeMillis()
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        // DOWN and UP go to the row's centre; with [hold], 1.1 s of looper time passes between
        // them so the gesture counts as a long press instead of a tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        if (hold) frames()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        idle()
        frames()
    }

    private fun text(row: View, id: Int) = row.findViewById<android.widget.TextView>(id).text.toString()

    private fun <T : View> find(root: View, type: Class<T>): List<T> =
        if (root is ViewGroup) (0 until root.childCount).flatMap { find(root.getChildAt(it), type) } + listOfNotNull(type.takeIf { it.isInstance(root) }?.cast(root))
        else listOfNotNull(type.takeIf { it.isInstance(root) }?.cast(root))

    @Test
    fun webAppDownloadAsksPermissionQueuesAndRecordsOnCompletion() {
        val a = launchSignedIn().get()
        // Denies the permission request already pending after launch, so the first download has to
        // ask again.
        answer(a, grant = false)
        download(a, "a")
        // The single request is the one made in @Before: nothing reaches DownloadManager until
        // storage permission is granted.
        assertEquals(1, shadowOf(dm).requestCount)
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), answer(a, grant = true))
        waitFor("a started") { statuses(a)["a"] == 1 }
        // The system request must carry the session cookie stored in preferences and the referer
        // taken from the bridge message.
        val headers = shadowOf(shadowOf(dm).getRequest(downloadId("a.txt"))).requestHeaders.associate { it.first to it.second }
        val cookie = PreferenceManager.getDefaultSharedPreferences(a).getString(a.getString(R.string.pref_cookie), null)
        assertEquals(cookie, headers["Cookie"])
        assertEquals("http://localhost:8765/index", headers["Referer"])

        download(a, "b")
        waitFor("b waiting") { statuses(a) == mapOf("a" to 1, "b" to 0) }
        // Two requests are the @Before one plus a, so b waits at status 0 without reaching the
        // system while a runs.
        assertEquals(2, shadowOf(dm).requestCount)

        finish(a, "a", DownloadManager.STATUS_SUCCESSFUL, 4096)
        // Completing a with 4096 bytes removes it from the requests, starts b and adds one record
        // holding the name, extension and that size.
        waitFor("b started") { statuses(a) == mapOf("b" to 1) && model(a).records.value?.size == 1 }
        val record = model(a).records.value!!.single()
        assertEquals(listOf("a", "txt", 4096L), listOf(record.name, record.ext, record.sizeBytes))
    }

    @Test
    fun failedDownloadIsMarkedAndFullQueueRefuses() {
        val a = launchSignedIn().get()
        answer(a, grant = true)
        download(a, "a")
        waitFor("a started") { statuses(a)["a"] == 1 }
        finish(a, "a", DownloadManager.STATUS_FAILED)
        waitFor("a failed") { statuses(a)["a"] == -1 }

        val toasts = ShadowToast.shownToastCount()
        // Each of these 100 downloads is expected to show one toast; with a's failed entry still
        // listed, the queue then holds 101.
        repeat(100) { download(a, "f$it") }
        waitFor("101 queued") { statuses(a).size == 101 && ShadowToast.shownToastCount() == toasts + 100 }
        download(a, "over")
        // The next message is refused with the limit toast; after letting frames run, the count
        // must still be 101.
        assertEquals(a.getString(R.string.download_queue_max_limit_reached), ShadowToast.getTextOfLatestToast())
        frames(); idle()
        assertEquals(101, statuses(a).size)
    }

    @Test
    fun downloadManagerListsSelectsDeletesAndControlsDownloads() {
        val a = launchSignedIn().get()
        answer(a, grant = true)
        // Sets up two finished records, a running download c and a waiting download d.
        completed(a, "a"); completed(a, "b")
        download(a, "c")
        waitFor("c started") { statuses(a)["c"] == 1 }
        download(a, "d")
        waitFor("d waiting") { statuses(a)["d"] == 0 }

        val manager = openManager(a)
        val done = manager.childFragmentManager.fragments.filterIsInstance<DownloadedFragment>().single().requireView()
        val rv = done.findViewById<RecyclerView>(R.id.recyclerView)
        var list = rows(rv)
        // Records are listed newest first, so b comes before a.
        assertEquals(listOf("b", "a"), list.map { text(it, R.id.textTitle) })
        // 2048 bytes formats as 2.0 kB, followed by today's date as MM/dd, since the record was
        // made moments ago.
        assertEquals("2.0 kB · " + android.text.format.DateFormat.format("MM/dd", System.currentTimeMillis()), text(list[1], R.id.textInfo))

        touch(rv, list[0])
        val opened = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // A plain tap opens the file with ACTION_VIEW on the downloads content URI built from b's
        // DownloadManager id.
        assertEquals(Uri.parse("content://downloads/all_downloads/${downloadId("b.txt")}"), opened.data)

        // A long press enters selection mode and shows the toolbar; check all selects both
        // records, and the first visible image button is the one taken as delete.
        touch(rv, rows(rv)[0], hold = true)
        val toolbar = find(done, androidx.appcompat.widget.Toolbar::class.java).single()
        assertEquals(View.VISIBLE, toolbar.visibility)
        find(toolbar, android.widget.TextView::class.java).single { it.text == a.getString(R.string.check_all) }.performClick()
        find(toolbar, android.widget.ImageButton::class.java).first { it.visibility == View.VISIBLE }.performClick()
        val confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        // The confirmation names the selected count, 2.
        assertEquals(a.getString(R.string.dialog_batch_delete_confirm, 2), shadowOf(confirm).message)
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("records deleted") { model(a).records.value?.isEmpty() == true }
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.placeholder).visibility)

        // Tab 1 holds the running and waiting downloads.
        manager.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val going = manager.childFragmentManager.fragments.filterIsInstance<DownloadingFragment>().single().requireView()
        val grv = going.findViewById<RecyclerView>(R.id.recyclerView)
        // While the size is unknown, no progress shows.
        shadowOf(shadowOf(dm).getRequest(downloadId("c.txt"))).apply { setTotalSize(-1); setBytesSoFar(256) }
        // Each poll runs frames, so the app's periodic progress check gets to read the new byte
        // count.
        waitFor("unknown size polled") { frames(); model(a).requests.value?.single { it.name == "c" }?.bytesDownloadedSoFar == 256 }
        frames()
        // With the size unknown (-1), the row shows zero bytes and 0% instead of a ratio.
        assertEquals(android.text.format.Formatter.formatShortFileSize(a, 0) + " · 0%", text(rows(grv)[0], R.id.textInfo))
        assertEquals(0, rows(grv)[0].findViewById<android.widget.ProgressBar>(R.id.progressBar).progress)
        shadowOf(shadowOf(dm).getRequest(downloadId("c.txt"))).apply { setTotalSize(2048); setBytesSoFar(512) }
        // 512 of 2048 bytes is 25%, which is shown both in the text and as the ProgressBar value.
        waitFor("progress polled") { frames(); rows(grv).firstOrNull()?.let { text(it, R.id.textInfo) } == "2.0 kB · 25%" }
        assertEquals(25, rows(grv)[0].findViewById<android.widget.ProgressBar>(R.id.progressBar).progress)

        rows(grv)[0].findViewById<View>(R.id.imageButton).performClick()
        // The row button on the running c pauses it, leaving both requests waiting.
        waitFor("c paused") { statuses(a) == mapOf("c" to 0, "d" to 0) }
        // Denying storage again means that resuming d has to ask for permission; granting it
        // starts d while c stays paused.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE)
        waitFor("rows rebound") { rows(grv).map { text(it, R.id.textTitle) } == listOf("c", "d") && text(rows(grv)[0], R.id.textInfo) == a.getString(R.string.waiting) }
        rows(grv)[1].findViewById<View>(R.id.imageButton).performClick()
        idle()
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), answer(a, grant = true))
        waitFor("d started") { statuses(a) == mapOf("c" to 0, "d" to 1) }

        repeat(2) {
            rows(grv)[0].performLongClick()
            (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            // On the first pass (it = 0) one request and one row must remain, and on the second
            // none.
            waitFor("request deleted") { statuses(a).size == 1 - it && rows(grv).size == 1 - it }
        }
        assertEquals(View.VISIBLE, going.findViewById<View>(R.id.placeholder).visibility)
    }

    @Test
    fun missingFileOffersToDeleteItsRecord() {
        val a = launchSignedIn().get()
        answer(a, grant = true)
        completed(a, "a")
        // Removing the system download leaves a record whose file no longer exists.
        dm.remove(downloadId("a.txt"))
        val done = openManager(a).childFragmentManager.fragments.filterIsInstance<DownloadedFragment>().single().requireView()
        val rv = done.findViewById<RecyclerView>(R.id.recyclerView)
        touch(rv, rows(rv).single())
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(a.getString(R.string.dialog_file_not_exist), shadowOf(dialog).message)
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("record deleted") { model(a).records.value?.isEmpty() == true }
    }
}
