/*
 * Hosts the navigation graph and the download and upload queues. onCreate installs a process-wide
 * cookie handler and obtains both activity-scoped view models. It wires the navigation host with
 * an extra navigator and registers a download-complete receiver. It also registers a network
 * callback that pauses transfers when a Wi-Fi-only preference is broken, and onDestroy undoes
 * these registrations. On the app screen, back presses go first to that fragment and then through
 * an exit check while transfers run. Payment callback intents that reach the running activity lead
 * to the app screen or to a short notice.
 */
package com.fendavia.fendavia

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.fendavia.fendavia.databinding.MainActivityBinding
import com.fendavia.fendavia.utilities.AppCookieStore
import com.fendavia.fendavia.utilities.AppPreference
import com.fendavia.fendavia.utilities.PERMISSIONS_REQUEST_ALL
import com.fendavia.fendavia.viewmodels.DownloadManagerViewModel
import com.fendavia.fendavia.viewmodels.DownloadManagerViewModelFactory
import com.fendavia.fendavia.viewmodels.UploadManagerViewModel
import com.fendavia.fendavia.viewmodels.UploadManagerViewModelFactory
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

class MainActivity : AppCompatActivity() {
    private lateinit var binding: MainActivityBinding
    private lateinit var downloadManagerViewModel: DownloadManagerViewModel
    private lateinit var uploadManagerViewModel: UploadManagerViewModel
    /**
     * Child fragment manager of the navigation host; it holds the screens the graph shows, so
     * onBackPressed reads the current fragment from it.
     */
    private lateinit var navFragmentManager: FragmentManager
    private lateinit var navController: NavController
    /**
     * Kept so onDestroy can unregister the same callback object that onCreate registered.
     */
    private lateinit var networkCallback: NetworkCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        // Sets the JVM-wide default handler, so java.net HTTP connections store and send cookies
        // through the shared app store and accept cookies from any host.
        CookieHandler.setDefault(CookieManager(AppCookieStore.getInstance(this), CookiePolicy.ACCEPT_ALL))
        val downloadManagerViewModelFactory = DownloadManagerViewModelFactory(this)
        val uploadManagerViewModelFactory = UploadManagerViewModelFactory(this)
        // Providers scoped to this activity hand back the same view model instances after a
        // configuration change instead of building new ones through the factories.
        with(ViewModelProviders.of(this, downloadManagerViewModelFactory)) {
            downloadManagerViewModel = get(DownloadManagerViewModel::class.java)
        }
        with(ViewModelProviders.of(this, uploadManagerViewModelFactory)) {
            uploadManagerViewModel = get(UploadManagerViewModel::class.java)
        }
        // Both queues are kept observed while the activity lives, so their checks (start the next
        // transfer, ask before leaving) read the current requests rather than null.
        downloadManagerViewModel.requests.observe(this) {}
        uploadManagerViewModel.requests.observe(this) {}

        binding = DataBindingUtil.setContentView(this, R.layout.main_activity)

        navController = Navigation.findNavController(this, R.id.navHostFragment)
        navFragmentManager = supportFragmentManager
        .findFragmentById(R.id.navHostFragment)!!
        .childFragmentManager
        // The extra navigator is added before setGraph, because the graph is inflated and its
        // start destination opened with the navigators present at that moment.
        navController
        .navigatorProvider
        .addNavigator(NavigatorX(this, navFragmentManager, R.id.navHostFragment))
        navController.setGraph(R.navigation.nav_graph)

        // The receiver and the network request are property initializers, so they already exist
        // here although they are declared further down.
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(networkRequest, object: NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                // For example, when a matching network reports capabilities without Wi-Fi
                // transport and transfers are allowed over Wi-Fi only, both queues are paused.
                if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    && AppPreference.isOverWifiOnlyForTransmittal(this@MainActivity)) {
                    downloadManagerViewModel.pauseAllRequests()
                    uploadManagerViewModel.pauseAllRequests()
                }
            }
        }.also { networkCallback = it })

        // Only permissions not yet held are requested, and onCreate does not wait for the answer.
        requestAllPermissions()
    }

    /**
     * Only intents flagged as payment callbacks are handled; a missing success flag counts as an
     * incomplete payment.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        if (!intent.getBooleanExtra(getString(R.string.key_is_payment_callback_intent), false)) return
        if (intent.getBooleanExtra(getString(R.string.key_is_payment_successful), false)) {
            Toast.makeText(this, getString(R.string.text_payment_successful), Toast.LENGTH_SHORT).show()

            AlertDialog.Builder(this)
                .setMessage(getString(R.string.text_dialog_payment_successful))
                .setPositiveButton(R.string.label_ok) { _, _ ->
                    navController.navigate(
                        R.id.appFragment,
                        null,
                        NavOptions.Builder().setPopUpTo(R.id.mainFragment, true).build()
                    )
                }
                .create()
                .show()
        } else {
            Toast.makeText(this, getString(R.string.text_payment_incomplete), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Transfers are paused before the download receiver and the network callback go away.
        downloadManagerViewModel.pauseAllRequests()
        uploadManagerViewModel.pauseAllRequests()
        unregisterReceiver(downloadReceiver)
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
    }

    /**
     * On the app screen, back first walks the app fragment's own history; only when that is empty
     * and a transfer is still active must the user confirm leaving.
     */
    override fun onBackPressed() {
        val currentDestination = navController.currentDestination
        if (currentDestination?.id == R.id.appFragment) {
            // Relies on the primary navigation fragment being an AppFragment whenever the current
            // destination is appFragment.
            with(navFragmentManager.primaryNavigationFragment as AppFragment) {
                if (canGoBack()) {
                    goBack()
                    return
                }

                if (!downloadManagerViewModel.isDownloadManagerIdle()
                    || !uploadManagerViewModel.isUploadManagerIdle()) {
                    AlertDialog.Builder(this@MainActivity)
                        .setTitle(this@MainActivity.getString(R.string.text_exit_confirm))
                        .setPositiveButton(R.string.label_cancel, null)
                        .setNegativeButton(R.string.label_ok) { _, _ -> super.onBackPressed() }
                        .show()
                    return
                }
            }
        }
        super.onBackPressed()
    }

    /**
     * Checks four permissions one by one and sends a single request under PERMISSIONS_REQUEST_ALL
     * for the missing ones; if all are granted, no request is made.
     */
    private fun requestAllPermissions() {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
        )

        val permissionsNotGranted = ArrayList<String>()
        for (permission in permissions) {
            val result = ContextCompat.checkSelfPermission(this, permission)
            if (result != PackageManager.PERMISSION_GRANTED) permissionsNotGranted.add(permission)
        }
        if (permissionsNotGranted.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsNotGranted.toTypedArray(), PERMISSIONS_REQUEST_ALL)
        }
    }

    /**
     * Fits the click-handler signature; for example, a click on faqOptions opens webPageFragment
     * with "url" set to the FAQ string, while any other view id does nothing.
     */
    fun openWebPage(view: View) {
        val urlRes = when (view.id) {
            R.id.faqOptions -> R.string.url_faq
            R.id.feedbackOptions -> R.string.url_feedback
            R.id.manualOptions -> R.string.url_manual
            R.id.privacyPolicyOptions -> R.string.url_policy
            R.id.tosOptions -> R.string.url_tos
            else -> null
        }

        urlRes
        ?.let { getString(it) }
        ?.also {
            val args = bundleOf("url" to it)
            navController.navigate(R.id.webPageFragment, args)
        }
    }

    private val downloadReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the id yields -1, which is passed on unchanged.
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            downloadManagerViewModel.acknowledge(context, downloadId)
        }
    }

    /**
     * Limits the callback registered in onCreate to Wi-Fi and cellular networks.
     */
    private val networkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .build()
}
