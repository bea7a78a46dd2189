/*
 * Connects JavaScript in a WebView to a native listener. The page calls postMessage with JSON
 * whose "type" field names an action, that name is turned into a camelCase method name, and the
 * matching WebAppListener method is invoked by reflection. Listener methods default to doing
 * nothing, so an implementer overrides only the actions it handles. getPlatform and getVersion let
 * the page learn the platform and app version, and newInstance reads the version from the app's
 * own package info.
 */
package com.fendavia.fendavia.utilities

import android.content.Context
import android.content.pm.PackageInfo
import android.util.Log
import android.webkit.JavascriptInterface
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class WebAppInterface(val listener: WebAppListener, private val packageInfo: PackageInfo) {
    /**
     * Method names must match the camelCase form of the action strings, since they are looked up
     * by name; renaming one silently stops its messages.
     */
    interface WebAppListener {
        fun appReady(data: JSONObject) {}
        @Throws(JSONException::class)
        fun fileDownload(data: JSONObject) {}
        fun fileEnterworkspace(data: JSONObject) {}
        fun fileExitworkspace(data: JSONObject) {}
        @Throws(IOException::class, JSONException::class)
        fun fileSaveqr(data: JSONObject) {}
        @Throws(JSONException::class)
        fun fileSavetoalbum(data: JSONObject) {}
        @Throws(JSONException::class)
        fun fileShare(data: JSONObject) {}
        @Throws(JSONException::class)
        fun fileUpload(data: JSONObject) {}
        @Throws(JSONException::class)
        fun fileUploadto(data: JSONObject) {}
        @Throws(JSONException::class)
        fun userLogin(data: JSONObject) {}
        fun userLogout(data: JSONObject) {}
        fun userUpgrade(data: JSONObject) {}
    }

    /**
     * Invalid JSON or a missing "type" throws JSONException here, which is not caught, unlike
     * failures during dispatch.
     */
    @JavascriptInterface
    fun postMessage(data: String) {
        val obj = JSONObject(data)
        val action = obj.getString("type")
        this.dispatchMessage(action, obj)
    }

    // Maps an action such as "file.download" to the listener method "fileDownload"
    private fun dispatchMessage(action: String, data: JSONObject) {
        // Only the first letter of each later part is raised and the rest kept, so "file.saveqr"
        // gives "fileSaveqr".
        val method = action.split('.').mapIndexed {
            i, s -> if(i == 0) s else s.capitalize()
        }.joinToString("")
        try {
            // An unknown action raises NoSuchMethodException, and an exception thrown by the
            // listener arrives wrapped in InvocationTargetException; both are logged and the
            // message is dropped.
            val func = WebAppListener::class.java.getMethod(method, JSONObject::class.java)
            func.invoke(listener, data)
        }
        catch(ex: Exception) {
            Log.e("App", "Exception: ${ex.toString()}")
        }
    }

    @JavascriptInterface
    fun getPlatform(): String {
        return "android"
    }

    @JavascriptInterface
    fun getVersion(): String {
        return packageInfo.versionName
    }

    companion object {
        fun newInstance(context: Context, listener: WebAppListener): WebAppInterface {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return WebAppInterface(listener, packageInfo)
        }
    }

}
