/*
 * Keeps one raw cookie header string for the app's single site and serves it through the
 * java.net.CookieStore interface. getInstance builds the store once per process from the URL in
 * resources, using a volatile field and a second check inside the lock. Each read parses the
 * stored string again, add ignores its input, and remove and removeAll clear the string whatever
 * URI or cookie is passed.
 */
package com.fendavia.fendavia.utilities

import android.content.Context
import com.fendavia.fendavia.R
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI

class AppCookieStore private constructor(private val url: String) : CookieStore {
    var cookie: String? = null

    override fun getCookies(): MutableList<HttpCookie> {
        // Before a cookie is set there is none to give.
        return cookie?.let { HttpCookie.parse(it).toMutableList() } ?: mutableListOf()
    }

    override fun getURIs(): MutableList<URI> {
        return mutableListOf(URI(url))
    }

    override fun remove(uri: URI?, httpCookie: HttpCookie?): Boolean {
        // Returns true only when a cookie was held before clearing, so a second call gives false.
        return cookie?.also {
            cookie = null
        } != null
    }

    override fun removeAll(): Boolean {
        return cookie?.also {
            cookie = null
        } != null
    }

    override fun get(uri: URI?): MutableList<HttpCookie> {
        return cookie?.let { HttpCookie.parse(it).toMutableList() } ?: mutableListOf()
    }

    // Cookies are only set through the cookie property
    override fun add(uri: URI?, cookie: HttpCookie?) {

    }

    companion object {
        @Volatile
        private var INSTANCE: AppCookieStore? = null

        fun getInstance(context: Context): AppCookieStore {
            return INSTANCE ?: synchronized(this) {
                // Checked again under the lock so two threads racing past the first check still
                // create just one store.
                INSTANCE ?: AppCookieStore(context.getString(R.string.url_index)).also {
                    INSTANCE = it
                }
            }
        }
    }
}
