/*
 * Data-binding adapters that turn download, upload and download-record fields into view state:
 * visibility, a file-type icon, a status-driven action icon, and size, progress or date text. Data
 * binding calls each one for the layout attribute named in its annotation, passing the bound
 * value. Progress text comes from integer division of bytes transferred by total size. A zero
 * total throws ArithmeticException, which is caught so the progress shows 0.
 */
package com.fendavia.fendavia.adapters

import android.text.format.DateFormat
import android.text.format.Formatter
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.fendavia.fendavia.R
import com.fendavia.fendavia.data.DownloadRecord
import com.fendavia.fendavia.data.DownloadRequest
import com.fendavia.fendavia.data.UploadRequest
import com.fendavia.fendavia.utilities.DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED
import com.fendavia.fendavia.utilities.DOWNLOAD_REQUEST_STATUS_FAILED
import com.fendavia.fendavia.utilities.DOWNLOAD_REQUEST_STATUS_PROCESSED
import com.fendavia.fendavia.utilities.DOWNLOAD_REQUEST_STATUS_WAITING
import com.fendavia.fendavia.utilities.FileIcon
import com.fendavia.fendavia.utilities.UPLOAD_REQUEST_STATUS_BEING_PROCESSED
import com.fendavia.fendavia.utilities.UPLOAD_REQUEST_STATUS_FAILED
import com.fendavia.fendavia.utilities.UPLOAD_REQUEST_STATUS_PROCESSED
import com.fendavia.fendavia.utilities.UPLOAD_REQUEST_STATUS_WAITING

@BindingAdapter("isGone")
fun bindIsGone(view: View, isGone: Boolean) {
    // GONE removes the view from layout so it takes no space. False always restores VISIBLE, so a
    // view hidden by an earlier binding reappears.
    if (isGone) {
        view.visibility = View.GONE
    } else {
        view.visibility = View.VISIBLE
    }
}

@BindingAdapter("iconFromExt")
fun bindIconFromExt(view: ImageView, ext: String) {
    view.setImageResource(FileIcon.getIconResourceId(view.context, ext))
}

@BindingAdapter("iconFromMimeType")
fun bindIconFromMimeType(view: ImageView, mimeType: String) {
    // getExtensionFromMimeType returns null for a type MimeTypeMap has no mapping for, and that
    // null is passed on to FileIcon unchanged.
    val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
    view.setImageResource(FileIcon.getIconResourceId(view.context, ext))
}

@BindingAdapter("actionIconFromDownloadStatus")
fun bindActionIconFromDownloadStatus(
    view: ImageButton,
    status: Int
) {

    // Any other status leaves the previous icon in place, including one from a recycled row.
    when (status) {
        DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED -> view.setImageResource(R.drawable.ic_pause_black_24dp)
        DOWNLOAD_REQUEST_STATUS_PROCESSED -> view.setImageResource(R.drawable.ic_done_black_24dp)
        DOWNLOAD_REQUEST_STATUS_FAILED -> view.setImageResource(R.drawable.ic_refresh_black_24dp)
        DOWNLOAD_REQUEST_STATUS_WAITING -> view.setImageResource(R.drawable.ic_play_arrow_black_24dp)
    }
}

@BindingAdapter("actionIconFromUploadStatus")
fun bindActionIconFromUploadStatus(
    view: ImageButton,
    status: Int
) {

    // As with the download icon, a status outside these four cases leaves the current image
    // unchanged. Both adapters pick the same drawables for matching states.
    when (status) {
        UPLOAD_REQUEST_STATUS_BEING_PROCESSED -> view.setImageResource(R.drawable.ic_pause_black_24dp)
        UPLOAD_REQUEST_STATUS_PROCESSED -> view.setImageResource(R.drawable.ic_done_black_24dp)
        UPLOAD_REQUEST_STATUS_FAILED -> view.setImageResource(R.drawable.ic_refresh_black_24dp)
        UPLOAD_REQUEST_STATUS_WAITING -> view.setImageResource(R.drawable.ic_play_arrow_black_24dp)
    }
}

/**
 * 設定下載進度的顯示
 */
@BindingAdapter("visibilityFromDownloadStatus")
fun bindVisibilityFromDownloadStatus(
    view: ProgressBar,
    status: Int
) {
    when (status) {
        // INVISIBLE rather than GONE keeps the bar's space, so the row's layout does not shift
        // when a download starts or stops.
        DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED -> view.visibility = View.VISIBLE
        else -> view.visibility = View.INVISIBLE
    }
}

@BindingAdapter("downloadInfo")
fun bindDownloadInfo(view: TextView, downloadRequest: DownloadRequest) {

    // Waiting and failed requests show only a fixed message with no size. Every other status,
    // including processed, shows size and percentage.
    when (downloadRequest.status) {
        DOWNLOAD_REQUEST_STATUS_WAITING -> {
            view.text = view.context.getString(R.string.waiting)
        }
        DOWNLOAD_REQUEST_STATUS_FAILED -> {
            view.text = view.context.getString(R.string.download_failed)
        }
        else -> {

            // For example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25. An unknown (negative) or
            // zero total divides by zero and shows 0.
            var progressPercentage: Int
            try {
                progressPercentage =
                    (downloadRequest.bytesDownloadedSoFar * 100L / downloadRequest.totalSizeBytes.coerceAtLeast(0)).toInt()
            } catch (exception: ArithmeticException) {
                progressPercentage = 0
            }

            // A negative total is formatted as 0 bytes rather than as a negative size.
            val sizeBytes =
                if (downloadRequest.totalSizeBytes < 0) 0L else downloadRequest.totalSizeBytes
            val formatSize = Formatter.formatShortFileSize(view.context, sizeBytes)
            view.text = view.context.getString(
                R.string.download_info,
                formatSize,
                progressPercentage
            )
        }
    }

}

@BindingAdapter("uploadInfo")
fun bindUploadInfo(view: TextView, uploadRequest: UploadRequest) {

    // Size is computed before the status switch because all three branches show it, unlike the
    // download text. A negative total becomes 0, which also makes the division below throw and
    // show 0.
    val sizeBytes =
        if (uploadRequest.totalSizeBytes < 0) 0L else uploadRequest.totalSizeBytes
    val formatSize = Formatter.formatShortFileSize(view.context, sizeBytes)

    when (uploadRequest.status) {
        UPLOAD_REQUEST_STATUS_WAITING -> {
            view.text = view.context.getString(R.string.waiting_with_total_size, formatSize)
        }
        UPLOAD_REQUEST_STATUS_FAILED -> {
            view.text = view.context.getString(R.string.upload_failed, formatSize)
        }
        else -> {

            // For example, 300 of 1200 bytes gives 25; the division truncates, so 99.9 shows as 99.
            // A zero size divides by zero and shows 0.
            var progressPercentage: Int
            try {
                // Multiplying before dividing matters: 300 / 1200 * 100 would truncate to 0
                // instead of giving 25.
                progressPercentage = (uploadRequest.bytesUploadedSoFar * 100 / sizeBytes).toInt()
            } catch (exception: ArithmeticException) {
                progressPercentage = 0
            }

            view.text = view.context.getString(
                R.string.download_info,
                formatSize,
                progressPercentage
            )
        }
    }
}

@BindingAdapter("filePropertiesInfo")
fun bindFilePropertiesInfo(view: TextView, downloadRecord: DownloadRecord) {
    val formatSize = Formatter.formatShortFileSize(view.context, downloadRecord.sizeBytes)
    // The pattern gives a two-digit month and day only, with no year or time.
    val formatTime = DateFormat.format("MM/dd", downloadRecord.downloadTime)
    view.text = view.context.getString(R.string.file_properties, formatSize, formatTime)
}
