/*
 * Shows the login web page in a WebView and, when the page reports a successful login through the
 * web listener, moves the user into the app. The login callback posts to the WebView's thread,
 * which first copies the WebView's session cookie into the app cookie store and default
 * preferences, then chooses a navigation target. That target depends on the premium flag from the
 * page and on the app version recorded from the previous run. The bindings and nav controller are
 * set in onCreateView and must exist before either step runs.
 */
package com.fendavia.fendavia

import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.fendavia.fendavia.databinding.LoginFragmentBinding
import com.fendavia.fendavia.extensions.configure
import com.fendavia.fendavia.utilities.AppCookieStore
import com.fendavia.fendavia.utilities.PREMIUM_PLAN_LAST_UPDATED_VERSION_CODE
import com.fendavia.fendavia.utilities.WebAppInterface
import com.fendavia.fendavia.viewmodels.LoginViewModel
import org.json.JSONObject

class LoginFragment : Fragment() {
    private lateinit var navController: NavController
    private lateinit var binding: LoginFragmentBinding
    private lateinit var viewModel: LoginViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        navController = findNavController()
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        binding = LoginFragmentBinding.inflate(inflater, container, false)

        val webView = binding.webView
        configureWebView(webView)

        return binding.root
    }

    private fun configureWebView(webView: WebView) {
        val url = getString(R.string.url_login)
        val webAppListener = object : WebAppInterface.WebAppListener {
            override fun userLogin(data: JSONObject) {
                // Throws JSONException if the page sends no boolean "isPro", so nothing is stored
                // and there is no navigation.
                val isPremiumUser = data.getBoolean("isPro")

                // Refresh app state on main thread
                webView.post {
                    // Runs before redirect so the cookie is saved before the login screen is left.
                    refreshCookie()
                    redirect(isPremiumUser)
                }
            }
        }
        // The fourth argument clears the layout background and makes the WebView visible.
        webView.configure(url,webAppListener, null, { binding.relativeLayout.background = null
            binding.webView.visibility = View.VISIBLE }, null)
    }

    fun refreshCookie() {
        val cookieManager = CookieManager.getInstance()
        // Takes the cookies for whatever URL the WebView shows now; this may be null, and null is
        // then stored.
        val cookie = cookieManager.getCookie(binding.webView.url)

        // With no context (fragment detached) nothing is stored.
        context?.let {
            // Store cookie in app cookie store
            AppCookieStore.getInstance(it).cookie = cookie

            // Store cookie preference
            val prefs = PreferenceManager.getDefaultSharedPreferences(it)
            val editor = prefs.edit()
            editor.putString(getString(R.string.pref_cookie), cookie)
            editor.apply()
        }
    }

    fun redirect(isPremiumUser: Boolean) {
        context?.let {
            val preferences = PreferenceManager.getDefaultSharedPreferences(it)
            // A missing entry reads as 0L, as on a first run.
            val prevUsageVersion = preferences.getLong(getString(R.string.pref_prev_used_version), 0L)
            val info = it.packageManager.getPackageInfo(
                    it.packageName,
                    0
            )
            val currUsageVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
            // The stored version is updated here, but the choice below still uses the value read
            // before the update.
            if (currUsageVersion != prevUsageVersion) {
                preferences.edit {
                    putLong(getString(R.string.pref_prev_used_version), currUsageVersion)
                }
            }
            val direction =
                if (isPremiumUser || PREMIUM_PLAN_LAST_UPDATED_VERSION_CODE <= prevUsageVersion) {
                    R.id.action_loginFragment_to_appFragment
                } else {
                    R.id.action_loginFragment_to_upgradePromoFragment
                }
            // Navigating only from the login destination prevents an exception when a second login
            // callback arrives after leaving it.
            navController.currentDestination?.let { dest ->
                if (dest.id == R.id.loginFragment) {
                    navController.navigate(direction)
                }
            }
        }
    }
}
