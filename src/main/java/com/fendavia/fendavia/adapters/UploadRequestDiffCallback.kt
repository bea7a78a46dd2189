/*
 * Lets ListAdapter match rows by uploadRequestId and rebind one only when its status, uploaded
 * byte count or modification time changed; a change to any other field alone leaves the row as
 * drawn.
 */
package com.fendavia.fendavia.adapters

import androidx.recyclerview.widget.DiffUtil
import com.fendavia.fendavia.data.UploadRequest

class UploadRequestDiffCallback : DiffUtil.ItemCallback<UploadRequest>() {
    override fun areItemsTheSame(oldItem: UploadRequest, newItem: UploadRequest): Boolean {
        return oldItem.uploadRequestId == newItem.uploadRequestId
    }

    override fun areContentsTheSame(oldItem: UploadRequest, newItem: UploadRequest): Boolean {
        return oldItem.status == newItem.status
                && oldItem.bytesUploadedSoFar == newItem.bytesUploadedSoFar
                && oldItem.modificationTime == newItem.modificationTime
    }
}
