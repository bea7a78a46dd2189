/*
 * Loads the page named by the "url" argument into a WebView, with JavaScript and DOM storage
 * enabled, beneath a toolbar tied to the navigation controller.
 */
package com.fendavia.fendavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

class WebPageFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.web_page_fragment, container, false)
        val navController = findNavController()
        // Top-level destinations come from the whole graph; there is no drawer, and the fallback
        // returns false, so an up press the controller cannot handle is reported as unhandled.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setDrawerLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        view.findViewById<Toolbar>(R.id.toolbar)
            .setupWithNavController(navController, appBarConfiguration)
        val webView = view.findViewById<WebView>(R.id.web_page)
        // Read directly from the arguments instead of through WebPageFragmentArgs, so a missing
        // key gives null here rather than an exception.
        val url = arguments!!.getString("url")
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        webView.loadUrl(url)
        return view
    }
}
