/*
 * Robolectric tests for the settings tab and the Wi-Fi-only rule for transfers, run against a
 * signed-in MainActivity. The database is filled from a background thread, and waitFor polls until
 * the row counts on the settings view catch up. After every tab switch or navigation back, the
 * settings view is fetched again through settingsTab. Network state is set on the shadow
 * ConnectivityManager, and network callbacks are called by hand when the app must see a change.
 */
package com.fendavia.fendavia

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.fendavia.fendavia.AppTestSupport.current
import com.fendavia.fendavia.AppTestSupport.idle
import com.fendavia.fendavia.AppTestSupport.launchSignedIn
import com.fendavia.fendavia.AppTestSupport.nav
import com.fendavia.fendavia.data.AppDatabase
import com.fendavia.fendavia.data.DownloadRequest
import com.fendavia.fendavia.data.UploadRequest
import com.fendavia.fendavia.utilities.AppPreference
import com.fendavia.fendavia.viewmodels.UploadManagerViewModel
import com.fendavia.fendavia.viewmodels.UploadManagerViewModelFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Polls check until it holds, for at most 5000 ms. Each round runs main-looper tasks due
     * within 20 ms and then sleeps 20 ms, so main-thread observers and background work can both
     * move on. On timeout the assertion fails with what() appended. what() is called on every
     * round, not only on failure, so it should be cheap.
     */
    private fun waitFor(what: () -> String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            assertTrue("timed out: ${what()}", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20)
        }
    }

    private fun db(context: Context) = AppDatabase.getInstance(context)
    /**
     * Runs block on a new thread and joins it, so the DAO calls happen off the main thread.
     * Anything the block assigns is visible to the caller once join returns.
     */
    private fun onDb(block: () -> Unit) = thread { block() }.join()
    /**
     * A one-file upload with the given status. nanoTime gives each request its own modification
     * time. In these tests status 0 is a queued or paused upload and 1 a running one.
     */
    private fun upload(status: Int) = UploadRequest(displayName = "a.txt", mimeType = "text/plain", status = status,
        uri = Uri.parse("file:///a.txt"), entId = "personal", folderId = "f", modificationTime = System.nanoTime())
    /**
     * Returns the status of every stored upload, read through getAllSync on a worker thread. The
     * local var is filled inside onDb and read after the join.
     */
    private fun uploadStatuses(context: Context): List<Int> {
        var list = listOf<Int>()
        onDb { list = db(context).uploadRequestDao().getAllSync().map { it.status } }
        return list
    }

    /** Makes the active network cellular (or Wi-Fi) and returns its capabilities. */
    private fun network(context: Context, transport: Int): NetworkCapabilities {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(transport)
        // Only the shadow's stored capabilities change here; registered network callbacks are not
        // told, which is why the Wi-Fi loss test invokes them itself.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        return caps
    }

    /**
     * Selects the settings item in the bottom navigation and idles so the tab's fragment
     * transaction completes. It then finds the fragment by its tag; the cast fails the test if the
     * tag holds something else or nothing.
     */
    private fun settingsTab(activity: MainActivity): SettingsFragment {
        val app = current(activity) as AppFragment
        app.requireView().findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.navigation_settings
        idle()
        return app.childFragmentManager.findFragmentByTag("SETTINGS") as SettingsFragment
    }

    /**
     * Presses the toolbar's first ImageButton child, which is the navigation button. first()
     * throws if the toolbar has none.
     */
    private fun clickToolbarBack(activity: MainActivity) {
        val toolbar = current(activity).requireView().findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        idle()
    }

    @Test
    fun settingsTabFollowsQueuesStoresWifiOnlyAndOpensRows() {
        val activity = launchSignedIn().get()
        // On cellular the Wi-Fi-only setting matters: with an upload running, turning it on has to
        // ask first.
        network(activity, NetworkCapabilities.TRANSPORT_CELLULAR)
        var view = settingsTab(activity).requireView()
        // Each row is a ViewGroup whose second child is the TextView holding the row's value, such
        // as a count or enabled/disabled.
        fun text(id: Int) = (view.findViewById<android.view.ViewGroup>(id).getChildAt(1) as TextView).text.toString()

        onDb {
            db(activity).uploadRequestDao().insert(upload(0))
            db(activity).downloadRequestDao().insert(
                DownloadRequest(uri = Uri.parse("http://localhost:8765/d"), name = "d", ext = "txt", status = 0, referer = ""))
        }
        // Both rows count queued items: one upload and one download, each with status 0, must each
        // show as 1. The counts arrive through observers, so the test polls instead of asserting
        // at once.
        waitFor({ "counts " + text(R.id.uploadFilesOptions) + " " + text(R.id.downloadManageOptions) }) { text(R.id.uploadFilesOptions) == "1" && text(R.id.downloadManageOptions) == "1" }
        // Photos backup starts out disabled.
        assertEquals(activity.getString(R.string.label_disabled), text(R.id.photosBackupOptions))

        // Nothing running: stored at once.
        view.findViewById<TextView>(R.id.wifiSwitch).performClick(); idle()
        assertTrue(AppPreference.isOverWifiOnlyForTransmittal(activity))
        view.findViewById<TextView>(R.id.wifiSwitch).performClick(); idle()
        assertFalse(AppPreference.isOverWifiOnlyForTransmittal(activity))

        // An upload running on mobile data: asks first, then pauses it and stores.
        onDb { db(activity).uploadRequestDao().insert(upload(1)) }
        // The running upload joins the queued one, so the upload count becomes 2.
        waitFor({ "count 2: " + text(R.id.uploadFilesOptions) }) { text(R.id.uploadFilesOptions) == "2" }
        // Cancelled: the switch shows the stored setting again.
        val wifiSwitch = view.findViewById<CompoundButton>(R.id.wifiSwitch)
        wifiSwitch.performClick(); idle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); idle()
        assertFalse(wifiSwitch.isChecked)
        assertFalse(AppPreference.isOverWifiOnlyForTransmittal(activity))
        // Clicking again reopens the dialog; until it is answered the preference stays off.
        view.findViewById<TextView>(R.id.wifiSwitch).performClick(); idle()
        assertFalse(AppPreference.isOverWifiOnlyForTransmittal(activity))
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertTrue(AppPreference.isOverWifiOnlyForTransmittal(activity))
        // With Wi-Fi only on and the network cellular, the running upload is paused, so both
        // stored statuses end up 0.
        waitFor({ "paused " + uploadStatuses(activity) }) { uploadStatuses(activity) == listOf(0, 0) }

        // The backup row is read again when the tab is shown anew.
        AppPreference.setPhotosBackupEnabled(activity, true)
        val app = current(activity) as AppFragment
        // Leaving through the files tab and reselecting settings recreates the settings view, so
        // the old view reference is dropped and fetched again.
        app.requireView().findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.navigation_files
        idle()
        view = settingsTab(activity).requireView()
        assertEquals(activity.getString(R.string.label_enabled), text(R.id.photosBackupOptions))

        // Each row must open its destination. navigateUp returns to the app screen, and the view
        // is fetched again because the previous one may no longer be attached.
        for ((row, dest) in listOf(R.id.uploadFilesOptions to R.id.uploadManagerFragment,
                R.id.downloadManageOptions to R.id.downloadManageFragment,
                R.id.photosBackupOptions to R.id.prefPhotosBackupFragment,
                R.id.policy to R.id.policyFragment, R.id.help to R.id.helpFragment)) {
            view.findViewById<android.view.View>(row).performClick(); idle()
            assertEquals(dest, nav(activity).currentDestination?.id)
            nav(activity).navigateUp(); idle()
            view = settingsTab(activity).requireView()
        }

        val started = shadowOf(activity)
        // Each call to nextStartedActivity pops one queued intent, so this loop drains anything
        // started earlier and the next read is the share intent.
        while (started.nextStartedActivity != null) Unit
        view.findViewById<android.view.View>(R.id.share).performClick(); idle()
        val share = started.nextStartedActivity
        // Share sends plain text holding the app's url_app string.
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(activity.getString(R.string.url_app), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun helpAndPolicyRowsOpenTheirPagesAndGoBack() {
        val activity = launchSignedIn().get()
        // Each top-level row opens a list, and each option in that list opens a WebPageFragment
        // that must load its URL string. The toolbar back button goes from the page to the list,
        // then from the list to the app screen.
        for ((row, pages) in listOf(
                R.id.help to listOf(R.id.faqOptions to R.string.url_faq, R.id.feedbackOptions to R.string.url_feedback,
                    R.id.manualOptions to R.string.url_manual),
                R.id.policy to listOf(R.id.privacyPolicyOptions to R.string.url_policy, R.id.tosOptions to R.string.url_tos))) {
            settingsTab(activity).requireView().findViewById<android.view.View>(row).performClick(); idle()
            // Kept so the test can check that the back step lands on a fragment of the same class.
            // Comparing classes holds whether the list fragment is reused or recreated.
            val list = current(activity)
            for ((option, url) in pages) {
                current(activity).requireView().findViewById<android.view.View>(option).performClick(); idle()
                val page = current(activity) as WebPageFragment
                // Robolectric's WebView records the last URL passed to it rather than loading it.
                assertEquals(activity.getString(url), shadowOf(page.requireView().findViewById<WebView>(R.id.web_page)).lastLoadedUrl)
                clickToolbarBack(activity)
                assertEquals(list.javaClass, current(activity).javaClass)
            }
            clickToolbarBack(activity)
            assertEquals(R.id.appFragment, nav(activity).currentDestination?.id)
        }
    }

    @Test
    fun losingWifiPausesTransfersAndMobileDataRefusesToStart() {
        val controller = launchSignedIn()
        val activity = controller.get()
        // Wi-Fi only is turned on before any transfer runs.
        AppPreference.setOverWifiOnlyForTransmittal(activity, true)
        // The view model comes from the activity's store through its factory. observeForever keeps
        // the requests LiveData active, so its value follows the database.
        val vm = ViewModelProviders.of(activity, UploadManagerViewModelFactory(activity)).get(UploadManagerViewModel::class.java)
        vm.requests.observeForever { }
        onDb { db(activity).uploadRequestDao().insert(upload(1)) }
        // Waiting until the view model holds the running upload (status 1) ensures it is seen
        // before the network changes.
        waitFor({ "running" }) { vm.requests.value?.size == 1 }

        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cellular = network(activity, NetworkCapabilities.TRANSPORT_CELLULAR)
        // The shadow does not notify on its own, so each registered callback is given the cellular
        // capabilities directly.
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, cellular) }
        // Losing Wi-Fi must pause the running upload, taking its status to 0.
        waitFor({ "paused" }) { vm.requests.value?.single()?.status == 0 }

        // Trying to start the paused upload on cellular is refused with a toast.
        vm.pauseOrStartRequest(activity, vm.requests.value!!.single()); idle()
        assertEquals(activity.getString(R.string.transmit_over_wifi_only), ShadowToast.getTextOfLatestToast())
        // The sleep gives any background start time to happen; the status must still be 0
        // afterwards.
        Thread.sleep(200); idle()
        assertEquals(listOf(0), uploadStatuses(activity))

        // A closed app no longer listens to the network.
        controller.pause().stop().destroy()
        assertTrue(shadowOf(cm).networkCallbacks.isEmpty())
    }
}
