/*
 * Robolectric tests for signing in: a returning user goes from the login WebView to the app, and a
 * new user goes from onboarding through sign-in to the upgrade promo. The page load, the bridge
 * messages and the sign-in are driven through AppTestSupport helpers. The outcome is checked in
 * the default shared preferences, in the cookie store and in the navigation destination.
 */
package com.fendavia.fendavia

import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.fendavia.fendavia.AppTestSupport.bridge
import com.fendavia.fendavia.AppTestSupport.current
import com.fendavia.fendavia.AppTestSupport.idle
import com.fendavia.fendavia.AppTestSupport.launch
import com.fendavia.fendavia.AppTestSupport.loadPage
import com.fendavia.fendavia.AppTestSupport.markReturningUser
import com.fendavia.fendavia.AppTestSupport.nav
import com.fendavia.fendavia.AppTestSupport.signIn
import com.fendavia.fendavia.utilities.AppCookieStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Test
    fun returningUserSignsInToTheApp() {
        // Once marked as returning, the user skips onboarding at launch and gets the login screen.
        markReturningUser()
        val activity = launch().get()
        assertTrue(current(activity) is LoginFragment)
        // The page loaded: the WebView shows it and hands it the bridge script.
        val webView = current(activity).requireView().findViewById<WebView>(R.id.webView)
        // Robolectric's WebView loads nothing, so the client's onPageFinished is called by hand.
        shadowOf(webView).webViewClient.onPageFinished(webView, webView.url)
        assertEquals(View.VISIBLE, webView.visibility)
        // The script evaluated after loading must be exactly the text of the script.js asset.
        assertEquals(activity.assets.open("script.js").reader().readText(), shadowOf(webView).lastEvaluatedJavascript)

        signIn(activity)

        val cookie = PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.getString(R.string.pref_cookie), null)
        // The stored session cookie must also be the one AppCookieStore hands out.
        assertTrue(cookie!!.startsWith("stub_session="))
        assertEquals(cookie, AppCookieStore.getInstance(activity).cookie)
        assertEquals(R.id.appFragment, nav(activity).currentDestination?.id)
    }

    @Test
    fun newUserSignsInOnceToTheUpgradePromo() {
        val activity = launch().get()
        val onboarding = current(activity) as OnboardingFragment
        // Slide 2 is the last onboarding slide, and its start button leads to sign-in.
        onboarding.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        idle()
        onboarding.childFragmentManager.fragments.filterIsInstance<OnboardingSliderFragment>()
            .single { it.requireArguments().getBoolean("isLast") }
            .requireView().findViewById<Button>(R.id.startButton).performClick()
        idle()
        val webView = current(activity).requireView().findViewById<WebView>(R.id.webView)
        loadPage(webView.url!!)

        // Two logins before the main looper runs: the second must not navigate again.
        bridge(webView).postMessage("""{"type":"user.login","isPro":false}""")
        bridge(webView).postMessage("""{"type":"user.login","isPro":false}""")
        idle()

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // The first sign-in records 1 as the previously used version.
        assertEquals(1L, prefs.getLong(activity.getString(R.string.pref_prev_used_version), 0L))
        assertTrue(prefs.getString(activity.getString(R.string.pref_cookie), null)!!.startsWith("stub_session="))
        // New users land on the upgrade promo rather than the app screen.
        assertEquals(R.id.upgradePromoFragment, nav(activity).currentDestination?.id)
    }
}
