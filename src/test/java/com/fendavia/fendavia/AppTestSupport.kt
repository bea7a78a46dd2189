package com.fendavia.fendavia

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import com.fendavia.fendavia.data.AppDatabase
import com.fendavia.fendavia.data.BackupRecordRepository
import com.fendavia.fendavia.data.DownloadRecordRepository
import com.fendavia.fendavia.data.DownloadRequestRepository
import com.fendavia.fendavia.data.UploadRequestRepository
import com.fendavia.fendavia.utilities.AppApolloClient
import com.fendavia.fendavia.utilities.AppCookieStore
import com.fendavia.fendavia.utilities.WebAppInterface
import com.fendavia.fendavia.viewmodels.TabType
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stub.BackendStub
import java.lang.reflect.Modifier
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse.BodyHandlers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Starts the app the way Android does, and plays the web pages' side against the stand-in server. */
object AppTestSupport {
    private val server: BackendStub by lazy { BackendStub.start(BackendStub.DEFAULT_PORT) }

    fun startServer() = server

    /** The app's singletons outlive a test in Robolectric's shared class loader: each test starts without them. */
    private fun forgetSingletons() {
        listOf(AppDatabase::class.java, DownloadRequestRepository::class.java, DownloadRecordRepository::class.java,
            UploadRequestRepository::class.java, BackupRecordRepository::class.java, AppApolloClient::class.java,
            AppCookieStore::class.java).forEach { type ->
            type.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) && it.name.equals("instance", true) }
                .forEach { it.isAccessible = true; it.set(null, null) }
        }
        // FileProvider keeps the roots it read from the first test's files directory.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** As Android does at process start: the manifest's startup provider starts WorkManager (Robolectric creates no providers). */
    private fun startProviders() {
        for ((type, field) in listOf(AppInitializer::class.java to "sInstance", WorkManagerImpl::class.java to "sDefaultInstance",
                WorkManagerImpl::class.java to "sDelegatedInstance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.fendavia.fendavia.androidx-startup")
    }

    fun launch(): ActivityController<MainActivity> {
        startServer()
        forgetSingletons()
        startProviders()
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    }

    fun idle() = ShadowLooper.idleMainLooper()

    /** Runs the main looper until [check] holds: background work (IO, network, the server) gets 10 s. */
    fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            kotlin.check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle(); Thread.sleep(20)
        }
    }

    fun nav(activity: MainActivity): NavController = Navigation.findNavController(activity, R.id.navHostFragment)

    fun current(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.primaryNavigationFragment!!

    /** The `fendaviaNative` object that the WebView hands to its page. */
    fun bridge(webView: WebView) = shadowOf(webView).getJavascriptInterface("fendaviaNative") as WebAppInterface

    /** The WebView of the app screen's Files tab, where the web app runs. */
    fun webView(app: AppFragment): WebView =
        (app.childFragmentManager.findFragmentByTag(TabType.FILES.toString()) as FilesFragment).requireView().findViewById(R.id.webView)

    /** As the page does: the WebView calls the bridge on its own thread (one with a looper), not on main. */
    fun post(app: AppFragment, json: String) {
        val bridge = bridge(webView(app))
        val thread = HandlerThread("JavaBridge").apply { start() }
        val done = CountDownLatch(1)
        Handler(thread.looper).post { bridge.postMessage(json); done.countDown() }
        check(done.await(5, TimeUnit.SECONDS)) { "the bridge did not answer" }
        thread.quitSafely()
        idle()
    }

    /** As the WebView does (with its own cookies, not java.net's): loads the page and keeps the cookie it sets. */
    fun loadPage(url: String): String {
        val response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI(url)).build(), BodyHandlers.ofString())
        response.headers().firstValue("Set-Cookie").ifPresent { CookieManager.getInstance().setCookie(url, it.substringBefore(';')) }
        return response.body()
    }

    /** A returning user: a version is recorded, so the app starts on the sign-in screen. */
    fun markReturningUser(context: Context = RuntimeEnvironment.getApplication()) =
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putLong(context.getString(R.string.pref_prev_used_version), 1L).commit()

    /** Signs in through the login page's bridge message, as the stand-in's page posts it. */
    fun signIn(activity: MainActivity, isPro: Boolean = false) {
        val login = current(activity) as LoginFragment
        val webView = login.requireView().findViewById<WebView>(R.id.webView)
        loadPage(webView.url!!)
        bridge(webView).postMessage("""{"type":"user.login","isPro":$isPro}""")
        idle()
    }

    /** A returning user signed in, on the app screen. */
    fun launchSignedIn(): ActivityController<MainActivity> {
        markReturningUser()
        return launch().also { signIn(it.get()) }
    }
}
