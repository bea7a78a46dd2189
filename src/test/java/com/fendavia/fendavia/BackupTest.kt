/*
 * Drives photo backup end to end under Robolectric. Files are written into DCIM/Camera with chosen
 * modification dates, the app is launched through AppTestSupport, and backup is switched on from
 * its preference screen. The queued WorkManager work is then run by handing its pending
 * JobScheduler job to SystemJobService. Results are read back from BackendStub's folders and
 * stored files, and from the backup records in the app database. Each test resets the server
 * first, so files stored by one test never appear in the next.
 */
package com.fendavia.fendavia

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ClipData
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.PersistableBundle
import android.provider.MediaStore
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.background.systemjob.SystemJobService
import com.fendavia.fendavia.AppTestSupport.current
import com.fendavia.fendavia.AppTestSupport.idle
import com.fendavia.fendavia.AppTestSupport.launchSignedIn
import com.fendavia.fendavia.AppTestSupport.nav
import com.fendavia.fendavia.AppTestSupport.waitFor
import com.fendavia.fendavia.data.AppDatabase
import com.fendavia.fendavia.utilities.AppPreference
import com.fendavia.fendavia.utilities.getDefaultPreference
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.BackendStub
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    /**
     * A getter rather than a stored value, so the path is resolved again against whatever external
     * storage Robolectric provides for the running test.
     */
    private val camera get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")

    @Before
    fun freshState() {
        AppTestSupport.startServer()
        // startServer only touches the lazy server property, so it starts once per class loader;
        // reset then clears earlier uploads, so counts such as the storedFiles size of 2 below
        // start from zero.
        BackendStub.reset()
    }


    /**
     * Creates the Camera folder if needed and writes a body that differs per name, so byte
     * comparisons can tell files apart.
     */
    private fun photo(name: String, day: String): File = File(camera.apply { mkdirs() }, name).apply {
        writeBytes("bytes of $name".toByteArray())
        // Noon local time on [day]: for example "2024-05-17" becomes 2024-05-17T12:00 in the
        // system zone, well inside that calendar day, and is expected to come back as a
        // 2024/05/17, 2024/05 or 2024 folder.
        setLastModified(LocalDate.parse(day).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
    }

    /**
     * Blocks on the future and returns every work item tagged "backup" whatever its state,
     * including cancelled and succeeded ones, so callers filter by state themselves.
     */
    private fun backupWork() = WorkManager.getInstance().getWorkInfosByTag("backup").get()

    private fun recorded(context: Context, file: File): Boolean {
        var found = false
        // The lookup runs on its own thread, off the main looper, and join both waits for it and
        // makes the written flag visible before it is returned.
        thread { found = AppDatabase.getInstance(context).backupRequestDao().isCanonicalPathExists(file.canonicalPath) }.join()
        return found
    }

    /** The photo backup screen's preferences, opened from the Settings row. */
    private fun backupPrefs(activity: MainActivity): PreferenceFragmentCompat {
        // Idling after navigate lets the fragment transaction commit before the child lookup
        // below.
        nav(activity).navigate(R.id.prefPhotosBackupFragment); idle()
        // The destination hosts the preference fragment as its child in R.id.content.
        return current(activity).childFragmentManager.findFragmentById(R.id.content) as PreferenceFragmentCompat
    }

    /** Runs the job that WorkManager scheduled for work [id], as JobScheduler would, through SystemJobService. */
    private fun runJob(context: Context, id: String, triggered: Array<Uri>? = null) {
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        var job: JobInfo? = null
        // WorkManager schedules with JobScheduler asynchronously, so this polls until a pending
        // job whose extras carry this work spec id appears, and keeps that JobInfo for its id and
        // extras.
        waitFor("job scheduled for $id") {
            job = scheduler.allPendingJobs.firstOrNull { it.extras.getString("EXTRA_WORK_SPEC_ID") == id }; job != null
        }
        // JobParameters is built reflectively through the constructor with exactly this
        // 13-argument list; when [triggered] is given, its URIs and their authorities are passed
        // so the run looks like a content-change trigger, otherwise both are null.
        val params = JobParameters::class.java.getConstructor(IBinder::class.java, String::class.java, Int::class.java,
            PersistableBundle::class.java, Bundle::class.java, ClipData::class.java, Int::class.java, Boolean::class.java,
            Boolean::class.java, Boolean::class.java, Array<Uri>::class.java, Array<String>::class.java, Network::class.java)
            .newInstance(null, null, job!!.id, job!!.extras, Bundle(), null, 0, false, false, false, triggered,
                triggered?.map { it.authority }?.toTypedArray(), null)
        // A new SystemJobService is created for each run; onStartJob returning true means the job
        // was accepted and continues in the background.
        val service = Robolectric.buildService(SystemJobService::class.java).create().get()
        assertTrue(service.onStartJob(params))
    }

    @Test
    fun photoBackupSettingsCountWaitingFilesQueueWorkerAndStoreRules() {
        // Three files, but only the .jpg and the .mp4 are counted: the summary waited for below
        // reports 2.
        photo("a.jpg", "2024-05-17"); photo("b.mp4", "2024-05-18"); photo("notes.txt", "2024-05-18")
        val activity = launchSignedIn().get()
        val prefs = backupPrefs(activity)
        val sync = prefs.findPreference<SwitchPreference>("sync_switch")!!

        sync.performClick()
        val waiting = activity.getString(R.string.pref_description_photos_backup_info,
            activity.getString(R.string.text_files_waiting_to_backup, 2))
        // The summary fills in asynchronously, so this waits for the exact formatted text rather
        // than asserting at once.
        waitFor("summary") { sync.summary == waiting }
        assertTrue(AppPreference.isPhotosBackupEnabled(activity))
        assertTrue(backupWork().any { it.state == WorkInfo.State.ENQUEUED })

        sync.performClick()
        // Turning the switch off again must cancel every backup-tagged item, including the one
        // enqueued a moment ago.
        waitFor("cancelled") { backupWork().all { it.state == WorkInfo.State.CANCELLED } }
        assertFalse(AppPreference.isPhotosBackupEnabled(activity))
        assertEquals(activity.getString(R.string.pref_description_photos_backup), sync.summary)

        // The value is set directly instead of through the list dialog; the assertions then read
        // all three settings back through AppPreference.
        prefs.findPreference<ListPreference>("folder_creation_rule")!!.value = "0"
        prefs.findPreference<SwitchPreference>("over_wifi_only")!!.performClick()
        prefs.findPreference<SwitchPreference>("require_charging")!!.performClick()
        assertEquals(0, AppPreference.getBackupFolderNamingRule(activity))
        assertTrue(AppPreference.isOverWifiOnlyForBackup(activity))
        assertTrue(AppPreference.isRequireCharging(activity))
    }

    @Test
    fun backupWorkerUploadsNewCameraFilesByDateAndNextRunSkipsRecordedOnes() {
        // The upper-case .MP4 file is expected to be uploaded as well, so the extension check must
        // not depend on case; notes.txt is expected to be skipped.
        val jpg = photo("a.jpg", "2024-05-17"); val mp4 = photo("b.MP4", "2024-06-02"); photo("notes.txt", "2024-06-02")
        val activity = launchSignedIn().get()
        // Rule "2" is written before backup is switched on, and the expected folders are
        // year/month/day, such as 2024/06/02 for b.MP4.
        getDefaultPreference(activity).edit().putString("folder_creation_rule", "2").commit()
        backupPrefs(activity).findPreference<SwitchPreference>("sync_switch")!!.performClick(); idle()
        // single() also checks that switching on queued exactly one backup work item.
        val first = backupWork().single()

        runJob(activity, first.id.toString())
        waitFor("uploads recorded") { recorded(activity, jpg) && recorded(activity, mp4) }
        val folders = BackendStub.folders()
        assertArrayEquals(jpg.readBytes(), BackendStub.storedBytes("personal", folders["2024/05/17"], "a.jpg"))
        assertArrayEquals(mp4.readBytes(), BackendStub.storedBytes("personal", folders["2024/06/02"], "b.MP4"))
        assertEquals(2, BackendStub.storedFiles().size)
        // After a finished run, a further item with a new id is expected to be waiting for the
        // next run.
        waitFor("next run queued") { backupWork().any { it.id != first.id && it.state == WorkInfo.State.ENQUEUED } }

        // The next run, on a new photo: by year only, and the recorded files are not sent again.
        BackendStub.reset()
        val next = photo("c.jpg", "2023-01-05")
        getDefaultPreference(activity).edit().putString("folder_creation_rule", "0").commit()
        // Passing the MediaStore images URI as a triggered URI makes this run look like a media
        // change, the way a content trigger would fire.
        runJob(activity, backupWork().first { it.state == WorkInfo.State.ENQUEUED }.id.toString(),
            arrayOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
        waitFor("next upload recorded") { recorded(activity, next) }
        assertEquals(setOf("2023"), BackendStub.folders().keys)
        // Only c.jpg reaches the server after the reset, so a.jpg and b.MP4 were skipped because
        // their paths were already recorded.
        assertEquals(listOf(listOf("personal", BackendStub.folders()["2023"], "c.jpg")), BackendStub.storedFiles())
    }

    @Test
    fun backupRunsBeforeSignInInAnAppStartedAnew() {
        // No session cookie in this process yet: the app starts on the sign-in screen.
        val jpg = photo("a.jpg", "2024-05-17")
        AppTestSupport.markReturningUser()
        // launch without signIn leaves the app on the login screen, and with no folder rule
        // written the upload is expected under a year/month folder, 2024/05.
        val activity = AppTestSupport.launch().get()
        backupPrefs(activity).findPreference<SwitchPreference>("sync_switch")!!.performClick(); idle()
        runJob(activity, backupWork().single().id.toString())
        waitFor("upload recorded") { recorded(activity, jpg) }
        assertArrayEquals(jpg.readBytes(), BackendStub.storedBytes("personal", BackendStub.folders()["2024/05"], "a.jpg"))
    }

    @Test
    fun wifiOnlyBackupOnMobileDataSendsNothingAndIsRetried() {
        photo("a.jpg", "2024-05-17")
        val activity = launchSignedIn().get()
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cellular = ShadowNetworkCapabilities.newInstance()
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        // The active network now reports only a cellular transport, so a Wi-Fi-only check sees
        // mobile data.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, cellular)
        getDefaultPreference(activity).edit().putBoolean("over_wifi_only", true).commit()
        backupPrefs(activity).findPreference<SwitchPreference>("sync_switch")!!.performClick(); idle()

        runJob(activity, backupWork().single().id.toString())
        // One run attempt with the state back at ENQUEUED means the worker asked to be retried
        // rather than succeeding or failing.
        waitFor("retry") { backupWork().single().let { it.runAttemptCount == 1 && it.state == WorkInfo.State.ENQUEUED } }
        // The short pause gives any stray upload time to reach the server before asserting that
        // nothing arrived.
        Thread.sleep(300)
        assertTrue(BackendStub.storedFiles().isEmpty())
        assertTrue(BackendStub.folders().isEmpty())
    }
}
