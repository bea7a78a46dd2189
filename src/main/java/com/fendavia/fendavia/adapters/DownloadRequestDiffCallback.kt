package com.fendavia.fendavia.adapters

import androidx.recyclerview.widget.DiffUtil
import com.fendavia.fendavia.data.DownloadRequest

/**
 * Treats two rows as the same item when downloadRequestId matches, and as unchanged when status,
 * bytesDownloadedSoFar and modificationTime all match. A change only in other fields, such as
 * totalSizeBytes, does not rebind the row.
 */
class DownloadRequestDiffCallback : DiffUtil.ItemCallback<DownloadRequest>() {
    override fun areItemsTheSame(oldItem: DownloadRequest, newItem: DownloadRequest): Boolean {
        return oldItem.downloadRequestId == newItem.downloadRequestId
    }

    override fun areContentsTheSame(oldItem: DownloadRequest, newItem: DownloadRequest): Boolean {
        return oldItem.status == newItem.status
                && oldItem.bytesDownloadedSoFar == newItem.bytesDownloadedSoFar
                && oldItem.modificationTime == newItem.modificationTime
    }
}
