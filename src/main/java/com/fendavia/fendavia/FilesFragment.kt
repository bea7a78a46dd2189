/*
 * Hosts a WebView that loads a web app and turns messages from its JavaScript bridge into calls on
 * a host-supplied FilesFragmentListener. The host can also push events into the page, reload it,
 * and move back through its history. The URL comes from the "url" argument, or from
 * R.string.url_index when that argument is absent. WebView state is saved in onPause and passed to
 * configure when the view is created again, so navigation survives the view being rebuilt.
 */
package com.fendavia.fendavia

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.fendavia.fendavia.extensions.configure
import com.fendavia.fendavia.utilities.WebAppInterface
import org.json.JSONObject

class FilesFragment : Fragment() {
    /**
     * The host implements this interface; each bridge message is forwarded to one of its methods
     * after the relevant fields are pulled from the JSON.
     */
    interface FilesFragmentListener {
        fun onAppReady()
        fun onUpgrade()
        fun onEnterWorkspace()
        fun onExitWorkspace()
        fun onUserLogout()
        fun onShare(link: String, title: String, ext: String)
        fun onDownloadFile(uri: Uri, name: String, ext: String, referer: String)
        fun onSaveQrCodeImage(base64String: String)
        fun onClickUploadFromWebApp(entId: String, folderId: String)
        fun onReceiveUploadDestinationData(entId: String, folderId: String)
    }

    /**
     * This is kept only in this field, not in the instance-state bundle, so it lasts only as long
     * as this fragment object does.
     */
    private var webViewBundle: Bundle? = null

    /**
     * Required fields are read with getString, which throws JSONException if the key is missing;
     * optional fields use optString, which returns "" instead.
     */
    private val webAppListener = object : WebAppInterface.WebAppListener {
        override fun fileEnterworkspace(data: JSONObject) {
            listener.onEnterWorkspace()
        }

        override fun appReady(data: JSONObject) {
            // Posting to the view's queue runs clearHistory on the UI thread, and the call is
            // dropped if the view is already gone. Clearing history means back navigation cannot
            // return to pages from before the app was ready.
            view?.post {
                clearHistory()
                listener.onAppReady()
            }
        }

        override fun fileExitworkspace(data: JSONObject) {
            listener.onExitWorkspace()
        }

        override fun userLogout(data: JSONObject) {
            listener.onUserLogout()
        }

        override fun userUpgrade(data: JSONObject) {
            listener.onUpgrade()
        }

        override fun fileDownload(data: JSONObject) {
            listener.onDownloadFile(
                Uri.parse(data.getString("url")),
                data.getString("name"),
                data.optString("ext"),
                data.optString("referer")
            )
        }

        override fun fileUpload(data: JSONObject) {
            val entKey = data.getString("entKey")
            val folderKey = data.getString("folderKey")

            listener.onClickUploadFromWebApp(entKey, folderKey)
        }

        override fun fileUploadto(data: JSONObject) {
            val entKey = data.getString("entKey")
            val folderKey = data.getString("folderKey")

            listener.onReceiveUploadDestinationData(entKey, folderKey)
        }

        // Saving to the album uses the same fields and the same host callback as a normal
        // download.
        override fun fileSavetoalbum(data: JSONObject) {
            listener.onDownloadFile(
                Uri.parse(data.getString("url")),
                data.getString("name"),
                data.optString("ext"),
                data.optString("referer")
            )
        }

        override fun fileShare(data: JSONObject) {
            val link = data.getString("link")
            val title = data.getString("title")
            // Unlike fileDownload, ext is required here, so a share message without it throws
            // before reaching the listener.
            val ext = data.getString("ext")

            listener.onShare(link, title, ext)
        }

        override fun fileSaveqr(data: JSONObject) {
            listener.onSaveQrCodeImage(data.getString("value"))
        }
    }

    companion object {
        /**
         * When url is null the "url" key is left out, and onCreateView falls back to the default
         * URL resource.
         */
        fun newInstance(url: String?): FilesFragment {
            val fragment = FilesFragment()
            val args = Bundle()

            if (url != null) {
                args.putString("url", url)
            }

            fragment.arguments = args

            return fragment
        }
    }

    /**
     * This must be assigned before any bridge message arrives; otherwise it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: FilesFragmentListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.files_fragment, container, false)
        val webView = view.findViewById<WebView>(R.id.webView)
        val url = arguments?.getString("url") ?: getString(R.string.url_index)

        webView.configure(url, webAppListener, { updateProgressBar(it) }, savedState = webViewBundle)

        return view
    }

    override fun onPause() {
        super.onPause()

        // A new Bundle is created on every pause, so only the most recent WebView state is kept.
        webViewBundle = Bundle()
        view!!.findViewById<WebView>(R.id.webView)
            .saveState(webViewBundle!!)
    }

    /**
     * When progress reaches the bar's max, for example 100 of 100, the bar is hidden, and nothing
     * here makes it visible again.
     */
    private fun updateProgressBar(newProgress: Int) = view!!.findViewById<ProgressBar>(R.id.progressBar)?.apply {
        progress = newProgress
        if (progress == max) {
            visibility = View.GONE
        }
    }

    fun emitEvent(event: String, vararg data: JSONObject?) {
        // Arguments follow the quoted event name as JSON, e.g. emitEvent("reload", obj) with obj
        // {"k":1} runs window.fendavia.emit('reload',{"k":1}).
        view!!.findViewById<WebView>(R.id.webView)
            .evaluateJavascript("""
                window.fendavia.emit('$event',${data.joinToString { it?.toString() ?: "" }})
                """.trimIndent(), null)
    }

    fun reload() {
        view!!.findViewById<WebView>(R.id.webView).reload()
    }

    /**
     * These helpers dereference view with !!, so they throw if called before onCreateView or after
     * the view has been destroyed.
     */
    fun canGoBack() = view!!.findViewById<WebView>(R.id.webView).canGoBack()

    fun goBack() {
        view!!.findViewById<WebView>(R.id.webView).goBack()
    }

    fun clearHistory() {
        view!!.findViewById<WebView>(R.id.webView).clearHistory()
    }
}
