/*
 * Carries the required url navigation argument for the web page screen and moves it to and from a
 * Bundle under the key "url". fromBundle throws IllegalArgumentException when the key is missing
 * and when it holds null.
 */
package com.fendavia.fendavia

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebPageFragmentArgs(val url: String) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebPageFragmentArgs {
            // Set before any read so that the bundle unparcels its values with this app's class
            // loader.
            bundle.classLoader = WebPageFragmentArgs::class.java.classLoader
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            return WebPageFragmentArgs(__url)
        }
    }
}
