/*
 * Reads the asset script.js once, caches its text in content, and hands the cached text to action
 * on every call.
 */
package com.fendavia.fendavia.utilities

import android.content.Context

object Bridge {
    var content: String? = null
    fun read(context: Context, action: (content: String) -> Unit) {
        if (content == null) {
            val stream = context.assets.open("script.js")
            content = stream.bufferedReader().use { it.readText() }
        }
        action(content!!)
    }
}
