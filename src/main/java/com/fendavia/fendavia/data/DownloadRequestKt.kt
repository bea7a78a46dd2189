/*
 * Builds a DownloadManager.Request from a DownloadRequest, adding the stored cookie and the row's
 * referer as headers. The download is saved under the joined file name in the app's external
 * Downloads directory.
 */
@file:JvmName("DownloadRequestKt")

package com.fendavia.fendavia.data

import android.app.DownloadManager
import android.content.Context
import android.os.Environment
import android.preference.PreferenceManager
import com.fendavia.fendavia.R

fun DownloadRequest.getFullFilename(): String {
    // Name "report" with ext "" gives "report", and with ext "pdf" gives "report.pdf".
    return if (this.ext.isBlank()) this.name else "${this.name}.${this.ext}"
}

fun DownloadRequest.concrete(context: Context): DownloadManager.Request {
    // Falls back to an empty Cookie header value when no cookie preference is stored.
    val cookies = PreferenceManager.getDefaultSharedPreferences(context)
        .getString(context.getString(R.string.pref_cookie), "")

    val fullFilename = this.getFullFilename()
    val translated = DownloadManager.Request(this.uri)

    translated.run {
        addRequestHeader("Cookie", cookies)
        addRequestHeader("Referer", this@concrete.referer)
        allowScanningByMediaScanner()
        setTitle(fullFilename)
        setDescription(context.getString(R.string.downloading, fullFilename))
        setDestinationInExternalFilesDir(
            context,
            Environment.DIRECTORY_DOWNLOADS,
            fullFilename
        )
    }

    return translated
}
