/*
 * Tests the signed-in main screen: bottom navigation between the Files and Settings tabs, the
 * upload sheet, the web app bridge's message types, and sign-out. Each test launches a fresh
 * activity through AppTestSupport, reaches the web app's FilesFragment by its tab tag, and checks
 * results through Robolectric shadows of the WebView, the activity and its dialogs. Bridge
 * messages are posted through AppTestSupport.post, which calls the bridge from its own looper
 * thread. Database writes and reads go through onBackground.
 */
package com.fendavia.fendavia

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fendavia.fendavia.AppTestSupport.bridge
import com.fendavia.fendavia.AppTestSupport.current
import com.fendavia.fendavia.AppTestSupport.idle
import com.fendavia.fendavia.AppTestSupport.launchSignedIn
import com.fendavia.fendavia.AppTestSupport.nav
import com.fendavia.fendavia.AppTestSupport.post
import com.fendavia.fendavia.AppTestSupport.webView
import com.fendavia.fendavia.data.AppDatabase
import com.fendavia.fendavia.data.UploadRequest
import com.fendavia.fendavia.viewmodels.TabType
import com.fendavia.fendavia.viewmodels.UploadManagerViewModel
import com.fendavia.fendavia.workers.BackupWorker
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.concurrent.TimeUnit

/** The main screen (AppFragment), the web app's bridge messages (FilesFragment) and sign-out. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun files(app: AppFragment) = app.childFragmentManager.findFragmentByTag(TabType.FILES.toString()) as FilesFragment
    private fun bottomNav(app: AppFragment) = app.requireView().findViewById<BottomNavigationView>(R.id.bottomNav)


    private fun sheetButtons(sheet: BottomSheetUploadDialog): List<Button> {
        val container = sheet.requireView().findViewById<LinearLayout>(R.id.container)
        return (0 until container.childCount).map { container.getChildAt(it).findViewById<Button>(R.id.button) }
    }

    /**
     * Runs the block on its own thread and waits at most 5 s; join returns after the timeout even
     * if the block is still running.
     */
    private fun onBackground(block: () -> Unit) = Thread(block).apply { start(); join(5000) }

    /** The app keeps one database per process, so what a test leaves there would reach the next. */
    @Test
    fun mainScreenSwitchesTabsOpensTheUploadSheetAndGoesBack() {
        val activity = launchSignedIn().get()
        val app = current(activity) as AppFragment
        val files = files(app)
        val nav = bottomNav(app)
        assertTrue(files.isVisible)

        nav.selectedItemId = R.id.navigation_settings
        idle()
        // Selecting Settings shows its tab and keeps Files in place but hidden.
        assertTrue(app.childFragmentManager.findFragmentByTag(TabType.SETTINGS.toString())!!.isVisible)
        assertTrue(files.isHidden)

        // "new" from Settings brings Files back and opens the full sheet over it.
        nav.selectedItemId = R.id.navigation_new
        idle()
        // The selected item goes back to Files rather than staying on new.
        assertEquals(R.id.navigation_files, nav.selectedItemId)
        assertTrue(files.isVisible)
        val sheet = app.childFragmentManager.findFragmentByTag("bottomSheetUploadModal") as BottomSheetUploadDialog
        val titles = sheetButtons(sheet).map { it.text.toString() }
        assertEquals(listOf("Take a photo", "Upload photos", "Upload files", "New note", "New folder"), titles)
        // Index 3 is "New note", which is expected to emit files.createnote to the page with
        // forced set to false.
        sheetButtons(sheet)[3].performClick()
        idle()
        val web = shadowOf(webView(app))
        assertEquals("window.fendavia.emit('files.createnote',{\"forced\":false})", web.lastEvaluatedJavascript)

        val reloads = web.reloadInvocations
        nav.selectedItemId = R.id.navigation_files
        idle()
        // Selecting Files while it is already the current tab reloads the WebView exactly once.
        assertEquals(reloads + 1, web.reloadInvocations)

        web.setCanGoBack(true)
        activity.onBackPressed()
        idle()
        // When the page can go back, the back press goes back inside the WebView and the app stays
        // on appFragment.
        assertEquals(1, web.goBackInvocations)
        assertEquals(R.id.appFragment, nav(activity).currentDestination?.id)

        // With an upload running, leaving the web app asks first.
        web.setCanGoBack(false)
        val uploads = ViewModelProviders.of(activity).get(UploadManagerViewModel::class.java)
        onBackground {
            // A request with status 1 is meant to count as running, so the upload manager stops
            // reporting idle.
            AppDatabase.getInstance(activity).uploadRequestDao().insert(UploadRequest(displayName = "run.txt",
                mimeType = "text/plain", status = 1, uri = Uri.parse("content://none/run.txt"), entId = "e8", folderId = "f8"))
        }
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 s; on timeout the loop just ends, and the dialog assertions below
        // catch it.
        while (uploads.isUploadManagerIdle() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        activity.onBackPressed()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // The back press shows a dialog instead of finishing, and only its negative button lets
        // the activity finish.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bridgeMessagesReachTheirHandlers() {
        val activity = launchSignedIn().get()
        val app = current(activity) as AppFragment
        val web = shadowOf(webView(app))
        val shadowActivity = shadowOf(activity)
        // With storage denied, each download message has to request permission, which makes both
        // handlers observable.
        shadowOf(activity.application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        post(app, """{"type":"app.ready"}""")
        assertTrue(web.wasClearHistoryCalled())

        // Both download messages reach handleFileDownload, which first asks for storage access.
        post(app, """{"type":"file.download","url":"http://localhost:8765/x.txt","name":"x.txt"}""")
        val asked = shadowActivity.lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions)
        post(app, """{"type":"file.savetoalbum","url":"http://localhost:8765/p.jpg","name":"p.jpg"}""")
        // A different request object shows that savetoalbum asked for permission again.
        assertNotSame(asked, shadowActivity.lastRequestedPermission)

        post(app, """{"type":"file.upload","entKey":"e9","folderKey":"f9"}""")
        val sheet = app.childFragmentManager.findFragmentByTag("bottomSheetUploadDialog") as BottomSheetUploadDialog
        // file.upload opens the sheet under a different tag with three buttons, not the five of
        // the navigation sheet.
        assertEquals(3, sheetButtons(sheet).size)
        sheet.dismiss()

        post(app, """{"type":"file.share","link":"http://localhost:8765/s/1","title":"Report","ext":"pdf"}""")
        val share = shadowActivity.nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text is the title, a colon and space, then the link.
        assertEquals("Report: http://localhost:8765/s/1", share.getStringExtra(Intent.EXTRA_TEXT))

        val qr = byteArrayOf(1, 2, 3, 4)
        post(app, """{"type":"file.saveqr","value":"${Base64.encodeToString(qr, Base64.NO_WRAP)}"}""")
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .listFiles()!!.single { it.name.startsWith("fendavia_qr_") && it.name.endsWith(".jpg") }
        // The Base64 value is decoded and written unchanged to a Downloads file named with the
        // fendavia_qr_ prefix and a .jpg extension.
        assertArrayEquals(qr, saved.readBytes())

        post(app, """{"type":"file.enterworkspace"}""")
        // Entering a workspace hides the bottom navigation, and exiting shows it again.
        assertEquals(View.GONE, bottomNav(app).visibility)
        post(app, """{"type":"file.exitworkspace"}""")
        assertEquals(View.VISIBLE, bottomNav(app).visibility)

        shadowActivity.clearNextStartedActivities()
        post(app, """{"type":"file.nosuchthing"}""")
        // An unknown type is only logged under the tag App: no activity starts and the navigation
        // destination stays the same.
        assertTrue(ShadowLog.getLogsForTag("App").any { it.msg.contains("NoSuchMethodException") })
        assertEquals(null, shadowActivity.nextStartedActivity)
        assertEquals(R.id.appFragment, nav(activity).currentDestination?.id)

        post(app, """{"type":"user.upgrade"}""")
        assertEquals(R.id.upgradePromoFragment, nav(activity).currentDestination?.id)
    }

    @Test
    fun logoutClearsTheUsersDataAndReturnsToSignIn() {
        val activity = launchSignedIn().get()
        val app = current(activity) as AppFragment
        val work = OneTimeWorkRequest.Builder(BackupWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiresCharging(true).build()).addTag("backup").build()
        // A backup-tagged item with a charging constraint is enqueued, and the enqueue is awaited,
        // so logout has work to cancel.
        WorkManager.getInstance(activity).enqueue(work).result.get(5, TimeUnit.SECONDS)
        val dao = AppDatabase.getInstance(activity).uploadRequestDao()
        onBackground {
            dao.insert(UploadRequest(displayName = "q.txt", mimeType = "text/plain", status = 0,
                uri = Uri.fromFile(File("q.txt")), entId = "e19", folderId = "f19"))
        }

        post(app, """{"type":"user.logout"}""")

        // Logout must empty the default preferences, cancel the backup work, delete queued uploads
        // and return to the login destination.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).all.isEmpty())
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(activity).getWorkInfoById(work.id).get().state)
        // Starts at 1 so that a read that never completes fails the assertion instead of passing.
        var rows = 1
        onBackground { rows = dao.getAllSync().size }
        assertEquals(0, rows)
        assertEquals(R.id.loginFragment, nav(activity).currentDestination?.id)
    }
}
