package com.fendavia.fendavia.adapters

import androidx.recyclerview.widget.DiffUtil
import com.fendavia.fendavia.data.DownloadRecord

/**
 * Pairs old and new rows by downloadRecordId and counts a record as unchanged only when the two
 * objects are equal by equals(), so any difference there rebinds the row.
 */
class DownloadRecordDiffCallback : DiffUtil.ItemCallback<DownloadRecord>() {
    override fun areItemsTheSame(oldItem: DownloadRecord, newItem: DownloadRecord): Boolean {
        return oldItem.downloadRecordId == newItem.downloadRecordId
    }

    override fun areContentsTheSame(oldItem: DownloadRecord, newItem: DownloadRecord): Boolean {
        return oldItem == newItem
    }
}
