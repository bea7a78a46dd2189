/*
 * Shows upload requests as RecyclerView rows, letting ListAdapter compute list changes through
 * UploadRequestDiffCallback. Callers register the delete and pause/start handlers with the chained
 * doOn… methods, which return the adapter. Each bind makes new listeners that capture that row's
 * request and read the handler field only when clicked, so a handler set after binding still
 * applies. A long press asks for confirmation in a dialog before deletion is reported.
 */
package com.fendavia.fendavia.adapters

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendavia.fendavia.R
import com.fendavia.fendavia.data.UploadRequest
import com.fendavia.fendavia.databinding.UploadRequestItemBinding

class UploadRequestAdapter(private val context: Context) :
    ListAdapter<UploadRequest, UploadRequestAdapter.ViewHolder>(UploadRequestDiffCallback()) {

    /**
     * Both stay null until the doOn… methods set them; clicks before that do nothing.
     */
    private var deleteUploadRequestCallback: ((UploadRequest) -> Unit)? = null
    private var pauseOrStartUploadRequestCallback: ((UploadRequest) -> Unit)? = null

    class ViewHolder(private val binding: UploadRequestItemBinding) :

        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: UploadRequest,
            onLongClick: View.OnLongClickListener,
            onPauseOrStart: View.OnClickListener
        ) {
            itemView.tag = item
            binding.uploadRequest = item
            binding.longClickListener = onLongClick
            binding.pauseOrStartListener = onPauseOrStart

            // A total of 0 (or an unknown one) shows 0.
            val progressPercentage =
                (if (item.totalSizeBytes > 0) item.bytesUploadedSoFar * 100 / item.totalSizeBytes else 0L).toInt()
            // Integer division truncates: 300 of 1200 bytes gives 25, and 999 of 1000 gives 99.
            binding.progress = progressPercentage
            // Applies the values now rather than on the next frame, so a recycled row never shows
            // its previous request.
            binding.executePendingBindings()
        }
    }

    fun doOnDeleteUploadRequest(callback: (UploadRequest) -> Unit): UploadRequestAdapter {
        deleteUploadRequestCallback = callback
        return this
    }

    fun doOnPauseOrStartRequest(callback: (UploadRequest) -> Unit): UploadRequestAdapter {
        pauseOrStartUploadRequestCallback = callback
        return this
    }

    private fun createOnLongClickListener(uploadRequest: UploadRequest): View.OnLongClickListener {
        return View.OnLongClickListener {

            // Only the OK button reports the deletion; Cancel just closes the dialog.
            AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.title_dialog_confirm_delete_upload_request))
                .setPositiveButton(
                    context.getString(R.string.label_ok),
                    DialogInterface.OnClickListener { _, _ -> deleteUploadRequestCallback?.invoke(uploadRequest) })
                .setNegativeButton(context.getString(R.string.label_cancel), null)
                .create()
                .show()

            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    private fun createOnPauseOrStartListener(uploadRequest: UploadRequest): View.OnClickListener {
        return View.OnClickListener {
            pauseOrStartUploadRequestCallback?.invoke(uploadRequest)
        }
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadRequestAdapter.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding = UploadRequestItemBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UploadRequestAdapter.ViewHolder, position: Int) {
        // The listeners are rebuilt on every bind, so they always refer to the request currently
        // at this position.
        val uploadRequest = getItem(position)
        holder.bind(
            uploadRequest,
            createOnLongClickListener(uploadRequest),
            createOnPauseOrStartListener(uploadRequest)
        )
    }
}
