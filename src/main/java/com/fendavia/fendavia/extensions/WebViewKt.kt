/*
 * Sets up a WebView for the app's pages in one call. It enables JavaScript and DOM storage, and
 * installs clients that forward load progress and console output. When a listener is given, it
 * wires both sides of the JavaScript bridge. The native object is registered before the first
 * load, and the script side is injected after each page finishes.
 */
@file:JvmName("WebViewKt")

package com.fendavia.fendavia.extensions

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fendavia.fendavia.utilities.Bridge
import com.fendavia.fendavia.utilities.WebAppInterface

@SuppressLint("SetJavaScriptEnabled")
fun WebView.configure(
    url: String, listener: WebAppInterface.WebAppListener?,
    onProgressChanged: ((Int) -> Unit)? = null,
    onComplete: Function0<Unit>? = null,
    savedState: Bundle? = null
) {
    // The injected bridge script and the page both need JavaScript, and DOM storage gives pages
    // localStorage.
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The page gets window.fendavia, its side of the bridge, wherever the app listens.
            if (listener != null) Bridge.read(context) { view?.evaluateJavascript(it, null) }
            // Runs on every finished page, including later navigations, not only the first load.
            onComplete?.invoke()
        }
    }
    webChromeClient = object : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            onProgressChanged?.invoke(newProgress)
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            super.onConsoleMessage(consoleMessage)
            Log.d("Console", consoleMessage.message())
            // Returning true marks the message as handled after it is logged under the Console
            // tag.
            return true
        }

    }
    // Page JavaScript reaches the listener as window.fendaviaNative, and only when a listener is
    // passed.
    if (listener != null) {
        this.addJavascriptInterface(
            WebAppInterface.newInstance(context, listener),
            "fendaviaNative"
        )
    }
    // A saved state restores the history and current page, and url is then ignored.
    if (savedState != null) {
        restoreState(savedState)
    } else {
        loadUrl(url)
    }
}
