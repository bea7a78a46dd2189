/*
 * Builds the upload URL for a request by appending up and entId to the index URL, plus folder and
 * name query parameters, which Uri.Builder percent-encodes.
 */
@file:JvmName("UploadRequestKt")

package com.fendavia.fendavia.data

import android.content.Context
import android.net.Uri
import com.fendavia.fendavia.R

fun UploadRequest.getUploadUrlString(context: Context): String {
    return Uri.parse(context.getString(R.string.url_index)).buildUpon()
        .appendPath("up")
        .appendPath(entId)
        .appendQueryParameter("folder", folderId)
        .appendQueryParameter("name", displayName)
        .toString()
}
