/*
 * Robolectric tests that drive a signed-in MainActivity through each way a file enters an upload:
 * the document picker (one Uri or a ClipData), a camera capture into the app's FileProvider, a
 * share Intent, and a pick that the web app asks for, and then through the upload manager screen,
 * which is fed directly from the Room table of UploadRequest rows. The test plays the web app by
 * hand: post() delivers its messages, and the shadow WebView's last evaluated JavaScript shows
 * what the app sent back. answerAndAwait checks the files.uploadto question, answers it, waits
 * until BackendStub holds each file whole, and then waits until the last file's fileKey reaches a
 * files.uploadcache emit. BackendStub keeps uploads in static maps for the whole JVM, so each test
 * sends to its own entKey and folder pair. All files are written under the app's external Pictures
 * directory, where both document() and the camera step expect them.
 */
package com.fendavia.fendavia

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.format.Formatter
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.fendavia.fendavia.AppTestSupport.current
import com.fendavia.fendavia.AppTestSupport.idle
import com.fendavia.fendavia.AppTestSupport.launchSignedIn
import com.fendavia.fendavia.AppTestSupport.markReturningUser
import com.fendavia.fendavia.AppTestSupport.post
import com.fendavia.fendavia.AppTestSupport.signIn
import com.fendavia.fendavia.AppTestSupport.startServer
import com.fendavia.fendavia.AppTestSupport.waitFor
import com.fendavia.fendavia.AppTestSupport.webView
import com.fendavia.fendavia.data.AppDatabase
import com.fendavia.fendavia.data.UploadRequest
import com.fendavia.fendavia.viewmodels.TabType
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.BackendStub
import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** Uploads from the picker, the camera and other apps, and the upload manager's queue. */
@RunWith(RobolectricTestRunner::class)
class UploadTest {



    /** A returning user who allowed what the app asked for on its first start. */
    private fun launch(): MainActivity {
        // All four permissions are granted to the application before the activity exists, so the
        // launch runs as it would for a user who allowed everything; the upload manager test later
        // denies READ_EXTERNAL_STORAGE again to reach the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
        return launchSignedIn().get()
    }

    /**
     * Gives deterministic content that differs by seed, so a test can tell which file landed
     * where. For example, n=3 and seed=1 give 1, 32, 63. toByte keeps only the low 8 bits, so
     * index 5 with seed 1 gives 156, which is stored as -100.
     */
    private fun bytes(n: Int, seed: Int) = ByteArray(n) { (it * 31 + seed).toByte() }

    /** A file served by the app's FileProvider, as a document provider would serve it. */
    private fun document(context: Context, name: String, content: ByteArray): Uri {
        // This is the same directory that takePhoto writes the camera output into and that the
        // failing-upload test deletes from, so all three must stay in step.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)
        file.parentFile!!.mkdirs()
        // writeBytes replaces any earlier file of that name. The queue test relies on this by
        // reusing one Uri for three rows.
        file.writeBytes(content)
        // The authority must match the app's FileProvider declaration. getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured paths.
        return FileProvider.getUriForFile(context, "com.fendavia.fendavia.fileprovider", file)
    }

    /** Taps "new", then the sheet's button at index. */
    private fun tapNew(app: AppFragment, index: Int) {
        // Selecting the "new" item is what opens the sheet. If no sheet is tagged
        // bottomSheetUploadModal, the cast of null below fails the test there.
        app.requireView().findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.navigation_new
        idle()
        val sheet = app.childFragmentManager.findFragmentByTag("bottomSheetUploadModal") as BottomSheetUploadDialog
        // Index 0 is the camera button (takePhoto) and index 2 is the document picker; the first
        // test asserts that index 2 starts ACTION_OPEN_DOCUMENT.
        sheet.requireView().findViewById<LinearLayout>(R.id.container).getChildAt(index)
            .findViewById<Button>(R.id.button).performClick()
        idle()
    }

    /** The web app answers the destination request, then the upload completes and is announced back to it. */
    private fun answerAndAwait(app: AppFragment, ent: String, folder: String, vararg files: Pair<String, ByteArray>) {
        val web = shadowOf(webView(app))
        // An exact match means the app's last script was this question, with forced false, and
        // that nothing was evaluated after it.
        assertEquals("window.fendavia.emit('files.uploadto',{\"forced\":false})", web.lastEvaluatedJavascript)
        post(app, """{"type":"file.uploadto","entKey":"$ent","folderKey":"$folder"}""")
        for ((name, content) in files) {
            // Files are awaited in the order given, and each one must arrive byte for byte, not
            // merely be marked complete.
            waitFor("$name on the server") { BackendStub.isComplete(ent, folder, name) }
            assertArrayEquals(content, BackendStub.storedBytes(ent, folder, name))
        }
        // BackendStub only creates a fileKey once an upload completes, so finding it in the
        // emitted script shows that the app reported after the last file was stored.
        val last = BackendStub.fileKey(ent, folder, files.last().first)
        waitFor("files.uploadcache") { web.lastEvaluatedJavascript.contains(last) }
        assertTrue(web.lastEvaluatedJavascript.startsWith("window.fendavia.emit('files.uploadcache',{\"entKey\":\"$ent\""))
    }

    private fun insert(vararg requests: UploadRequest) {
        val dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).uploadRequestDao()
        // Room does not allow database access on the main thread by default, so the insert runs on
        // its own thread. join gives up after 5 s without failing; the callers' waitFor on the row
        // count catches a missing insert.
        Thread { dao.insert(*requests) }.apply { start(); join(5000) }
    }

    private fun openUploadManager(activity: MainActivity): UploadManagerFragment {
        val app = current(activity) as AppFragment
        app.requireView().findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.navigation_settings
        idle()
        // The settings tab fragment is found by TabType.SETTINGS.toString() as its tag; the !!
        // fails the test if that tab was never created.
        app.childFragmentManager.findFragmentByTag(TabType.SETTINGS.toString())!!.requireView()
            .findViewById<View>(R.id.uploadFilesOptions).performClick()
        idle()
        // The cast fails unless the click replaced the current fragment with the upload manager.
        return current(activity) as UploadManagerFragment
    }

    private fun rows(manager: UploadManagerFragment): List<View> {
        val list = manager.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // This returns only the row views that are currently attached, not all adapter items; that
        // is enough for the few rows these tests queue.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * single throws if no row, or more than one row, carries that name; each row's tag is its
     * UploadRequest.
     */
    private fun row(manager: UploadManagerFragment, name: String) = rows(manager).single { (it.tag as UploadRequest).displayName == name }

    @Test
    fun pickedDocumentsUploadOneAtATimeToTheWebAppsDestination() {
        val activity = launch()
        val app = current(activity) as AppFragment
        // The web app announces that it is ready before any upload, as the index page of
        // BackendStub does on load.
        post(app, """{"type":"app.ready"}""")

        val one = bytes(3000, 1)
        tapNew(app, 2)
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        // A single pick comes back as the Intent's data Uri.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(document(activity, "one.txt", one)))
        idle()
        // The first upload goes to e10/single; the second upload must ask for its destination
        // again and goes to e10/several.
        answerAndAwait(app, "e10", "single", "one.txt" to one)

        val two = bytes(70_000, 2)
        val three = bytes(5000, 3)
        tapNew(app, 2)
        val again = shadowOf(activity).nextStartedActivityForResult.intent
        // Several picks come back as ClipData with no data Uri. Here two.bin, at 70,000 bytes, is
        // much larger than three.bin, at 5000 bytes.
        val clip = ClipData.newRawUri("", document(activity, "two.bin", two))
        clip.addItem(ClipData.Item(document(activity, "three.bin", three)))
        shadowOf(activity).receiveResult(again, Activity.RESULT_OK, Intent().apply { clipData = clip })
        idle()
        answerAndAwait(app, "e10", "several", "two.bin" to two, "three.bin" to three)
    }

    /** Takes a photo with the camera button of "new", as a camera app does; returns its name and bytes. */
    private fun takePhoto(activity: MainActivity, app: AppFragment, seed: Int): Pair<String, ByteArray> {
        // Without a resolvable activity for ACTION_IMAGE_CAPTURE in Robolectric's package manager
        // there is no capture app to start; the package and class names are only placeholders.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Capture" } })
        tapNew(app, 0)
        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        // The photo's file name is the last path segment of the EXTRA_OUTPUT Uri that the app
        // passed to the camera.
        val name = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!
        val photo = bytes(4000, seed)
        // The camera writes the photo where it was told to.
        File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name).writeBytes(photo)
        // A camera that was given EXTRA_OUTPUT returns RESULT_OK with no data, because the image
        // is already in the file.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, Intent())
        idle()
        return name to photo
    }

    @Test
    fun cameraPhotoUploadsThroughTheFileProvider() {
        val activity = launch()
        val app = current(activity) as AppFragment
        post(app, """{"type":"app.ready"}""")
        // The Pair returned by takePhoto is passed as the single vararg entry.
        answerAndAwait(app, "e10", "camera", takePhoto(activity, app, 4))
    }

    @Test
    fun uploadFromTheWebAppGoesOnceToItsFolderAndALaterPhotoAsksForItsOwn() {
        val activity = launch()
        val app = current(activity) as AppFragment
        post(app, """{"type":"app.ready"}""")
        val web = shadowOf(webView(app))

        // The web app starts this upload itself and names the destination e12/web up front.
        post(app, """{"type":"file.upload","entKey":"e12","folderKey":"web"}""")
        (app.childFragmentManager.findFragmentByTag("bottomSheetUploadDialog") as BottomSheetUploadDialog).requireView()
            .findViewById<LinearLayout>(R.id.container).getChildAt(2).findViewById<Button>(R.id.button).performClick()
        idle()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        val content = bytes(3000, 9)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(document(activity, "web.txt", content)))
        // The web app named the folder: it is not asked again (its answer would queue the file twice).
        assertNotEquals("window.fendavia.emit('files.uploadto',{\"forced\":false})", web.lastEvaluatedJavascript)
        waitFor("web.txt on the server") { BackendStub.isComplete("e12", "web", "web.txt") }
        assertArrayEquals(content, BackendStub.storedBytes("e12", "web", "web.txt"))

        // The later photo comes from "new", not from the web app, so answerAndAwait must see a
        // fresh files.uploadto question. It then goes to e12/camera.
        val photo = takePhoto(activity, app, 10)
        answerAndAwait(app, "e12", "camera", photo)
        // The photo must not also have gone to the folder of the earlier web request.
        assertEquals(null, BackendStub.storedBytes("e12", "web", photo.first))
    }

    @Test
    fun fileSharedIntoTheAppUploadsOnceTheWebAppIsReady() {
        startServer()
        // The first activity exists only to mark a returning user and is torn down before the
        // share arrives.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        markReturningUser(first.get())
        first.pause().stop().destroy()
        val shared = bytes(2500, 5)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_STREAM, document(RuntimeEnvironment.getApplication(), "shared.txt", shared))
        // The ACTION_SEND Intent with EXTRA_STREAM starts the second activity, so the share is
        // present from launch, before sign-in.
        val activity = Robolectric.buildActivity(MainActivity::class.java, send).setup().get()
        idle()
        signIn(activity)
        val app = current(activity) as AppFragment

        post(app, """{"type":"app.ready"}""")
        // The destination question and the upload are only checked after app.ready has been
        // posted.
        answerAndAwait(app, "e10", "shared", "shared.txt" to shared)
    }

    @Test
    fun uploadManagerShowsTheQueueAsksForAccessAndDeletes() {
        val activity = launch()
        val manager = openUploadManager(activity)
        val placeholder = manager.requireView().findViewById<View>(R.id.placeholder)
        // The placeholder is visible while the queue is empty.
        waitFor("the placeholder") { placeholder.visibility == View.VISIBLE }

        val content = bytes(6000, 6)
        val uri = document(activity, "queued.bin", content)
        // queued.bin has nothing sent yet; other.bin has 1500 of 6000 bytes sent; sizeless.bin has
        // status 1 and a total of 0. All three rows share one Uri that holds the 6000 bytes.
        insert(UploadRequest(displayName = "queued.bin", mimeType = "application/octet-stream", status = 0, uri = uri,
                entId = "e11", folderId = "q", totalSizeBytes = 6000, modificationTime = 2),
            UploadRequest(displayName = "other.bin", mimeType = "application/octet-stream", status = 0, uri = uri,
                entId = "e11", folderId = "q", bytesUploadedSoFar = 1500, totalSizeBytes = 6000, modificationTime = 1),
            UploadRequest(displayName = "sizeless.bin", mimeType = "application/octet-stream", status = 1, uri = uri,
                entId = "e11", folderId = "q", bytesUploadedSoFar = 1500, totalSizeBytes = 0, modificationTime = 0))
        waitFor("three rows") { rows(manager).size == 3 }
        assertEquals(View.GONE, placeholder.visibility)
        val other = row(manager, "other.bin")
        // 1500 of 6000 bytes is 25 percent.
        assertEquals(25, other.findViewById<ProgressBar>(R.id.progressBar).progress)
        // A row with status 0 reads "Waiting" followed by the total size formatted for display.
        assertEquals("Waiting · " + Formatter.formatShortFileSize(activity, 6000),
            other.findViewById<TextView>(R.id.textInfo).text.toString())
        // A size not known yet shows no progress.
        val sizeless = row(manager, "sizeless.bin")
        assertEquals(0, sizeless.findViewById<ProgressBar>(R.id.progressBar).progress)
        // A row with status 1 shows its size and a percentage; with a total of 0, the bar stays at
        // 0 and the text shows the size 0 and 0%.
        assertEquals(Formatter.formatShortFileSize(activity, 0) + " · 0%", sizeless.findViewById<TextView>(R.id.textInfo).text.toString())

        for (gone in listOf(other, sizeless)) {
            gone.performLongClick()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitFor("the rows deleted") { rows(manager).size == 1 }

        // With read access denied, starting the upload must ask for that one permission and send
        // nothing.
        shadowOf(activity.application).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        row(manager, "queued.bin").findViewById<ImageButton>(R.id.imageButton).performClick()
        idle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), asked.requestedPermissions)
        assertEquals(null, BackendStub.storedBytes("e11", "q", "queued.bin"))

        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The grant is fed back through the activity's own callback, using the request code that
        // was asked with.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor("the upload") { BackendStub.isComplete("e11", "q", "queued.bin") }
        assertArrayEquals(content, BackendStub.storedBytes("e11", "q", "queued.bin"))
        // The finished upload leaves the queue, so the placeholder shows again.
        waitFor("the empty queue") { placeholder.visibility == View.VISIBLE }
    }

    @Test
    fun pausedUploadResumesFromTheServersOffsetAndAFailedOneIsMarked() {
        val activity = launch()
        val manager = openUploadManager(activity)
        // The server holds the first 2000 bytes of each interrupted upload (its own, to tell a resume from a restart).
        val held = ByteArray(2000) { 7 }
        for (name in listOf("resume.bin", "grown.bin")) {
            // This POSTs straight to port 8765, BackendStub's DEFAULT_PORT, where the test server
            // is expected to listen. BackendStub stores each body as a complete upload of 2000
            // bytes.
            HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI("http://localhost:8765/up/e10?folder=r&name=$name"))
                .POST(HttpRequest.BodyPublishers.ofByteArray(held)).build(), HttpResponse.BodyHandlers.discarding())
        }
        val content = bytes(5000, 8)
        // grown.bin has changed since its upload began: it no longer has the size the server was told.
        insert(UploadRequest(displayName = "resume.bin", mimeType = "application/octet-stream", status = 0,
                uri = document(activity, "resume.bin", content), entId = "e10", folderId = "r",
                bytesUploadedSoFar = 2000, totalSizeBytes = 5000, modificationTime = 2),
            UploadRequest(displayName = "grown.bin", mimeType = "application/octet-stream", status = 0,
                uri = document(activity, "grown.bin", content + byteArrayOf(1, 2, 3)), entId = "e10", folderId = "r",
                bytesUploadedSoFar = 2000, totalSizeBytes = 5000, modificationTime = 1))
        waitFor("two rows") { rows(manager).size == 2 }

        row(manager, "resume.bin").findViewById<ImageButton>(R.id.imageButton).performClick()
        waitFor("the resumed upload") { BackendStub.storedBytes("e10", "r", "resume.bin")!!.size == 5000 }
        // The expected bytes are the server's own 2000 bytes followed by bytes 2000 to 4999 of the
        // file, 5000 in all.
        assertArrayEquals(held + content.copyOfRange(2000, 5000), BackendStub.storedBytes("e10", "r", "resume.bin"))

        // The next queued one starts by itself, and fails.
        waitFor("the failed row") { rows(manager).size == 1 && (rows(manager)[0].tag as UploadRequest).status == -1 }
        // The failed row shows the recorded total of 5000 bytes, not the 5003 bytes now in the
        // file.
        assertEquals("Upload failed · " + Formatter.formatShortFileSize(activity, 5000),
            row(manager, "grown.bin").findViewById<TextView>(R.id.textInfo).text.toString())

        // A file deleted since it was picked fails too.
        val gone = document(activity, "gone.bin", content)
        // The Uri is made first and the file is deleted afterwards, so the request points at a
        // file that no longer exists.
        File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gone.bin").delete()
        insert(UploadRequest(displayName = "gone.bin", mimeType = "application/octet-stream", status = 0, uri = gone,
            entId = "e10", folderId = "r", totalSizeBytes = 5000, modificationTime = 3))
        waitFor("two rows again") { rows(manager).size == 2 }
        row(manager, "gone.bin").findViewById<ImageButton>(R.id.imageButton).performClick()
        // Starting the upload of the missing file sets its status to -1, the same failed status
        // that grown.bin received.
        waitFor("the gone row failed") { (row(manager, "gone.bin").tag as UploadRequest).status == -1 }
    }
}
