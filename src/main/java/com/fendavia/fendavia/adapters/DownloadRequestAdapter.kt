/*
 * Lists download requests in a RecyclerView, diffed by DownloadRequestDiffCallback, with each row
 * showing a progress value and two actions. A long press asks for confirmation in a dialog and, on
 * OK, passes that row's request to the delete callback. A tap on the pause/start control passes it
 * to the pause-or-start callback. Both callbacks are set through the chainable doOn methods and
 * read only when a click happens, so they can be registered after rows are bound. An unset
 * callback makes the action do nothing.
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
import com.fendavia.fendavia.data.DownloadRequest
import com.fendavia.fendavia.databinding.DownloadRequestItemBinding

class DownloadRequestAdapter(private val context: Context) :
    ListAdapter<DownloadRequest, DownloadRequestAdapter.ViewHolder>(DownloadRequestDiffCallback()) {

    private var deleteDownloadRequestCallback: ((DownloadRequest) -> Unit)? = null
    private var pauseOrStartDownloadRequestCallback: ((DownloadRequest) -> Unit)? = null

    class ViewHolder(private val binding: DownloadRequestItemBinding) :

        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: DownloadRequest,
            onLongClick: View.OnLongClickListener,
            onPauseOrStart: View.OnClickListener
        ) {
            itemView.tag = item
            binding.downloadRequest = item
            binding.longClickListener = onLongClick
            binding.pauseOrStartListener = onPauseOrStart

            var progressPercentage: Int
            try {
                // For example, 1 of 3 bytes gives 100 / 3 = 33. A negative total is raised to 0,
                // so the division throws and progress falls back to 0.
                progressPercentage =
                    (item.bytesDownloadedSoFar * 100L / item.totalSizeBytes.coerceAtLeast(0)).toInt()
            } catch (exception: ArithmeticException) {
                progressPercentage = 0
            }
            binding.progress = progressPercentage
            binding.executePendingBindings()
        }
    }

    fun doOnDeleteDownloadRequest(callback: (DownloadRequest) -> Unit): DownloadRequestAdapter {
        deleteDownloadRequestCallback = callback
        return this
    }

    fun doOnPauseOrStartRequest(callback: (DownloadRequest) -> Unit): DownloadRequestAdapter {
        pauseOrStartDownloadRequestCallback = callback
        return this
    }

    private fun createOnLongClickListener(downloadRequest: DownloadRequest): View.OnLongClickListener {
        return View.OnLongClickListener {

            // Cancel is given a null listener, so it just dismisses the dialog and nothing is
            // deleted.
            AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.title_dialog_confirm_delete_download_request))
                .setPositiveButton(
                    context.getString(R.string.label_ok),
                    DialogInterface.OnClickListener { _, _ -> deleteDownloadRequestCallback?.invoke(downloadRequest) })
                .setNegativeButton(context.getString(R.string.label_cancel), null)
                .create()
                .show()

            // Returning true marks the long press as handled, so no ordinary click is delivered
            // after it.
            true
        }
    }

    private fun createOnPauseOrStartListener(downloadRequest: DownloadRequest): View.OnClickListener {
        return View.OnClickListener {
            pauseOrStartDownloadRequestCallback?.invoke(downloadRequest)
        }
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadRequestAdapter.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding = DownloadRequestItemBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DownloadRequestAdapter.ViewHolder, position: Int) {
        val downloadRequest = getItem(position)
        // Fresh listeners are built on every bind and capture the request at this position, so a
        // recycled holder never acts on the item it showed before.
        holder.bind(
            downloadRequest,
            createOnLongClickListener(downloadRequest),
            createOnPauseOrStartListener(downloadRequest)
        )
    }
}
