/*
 * Shows download records in a RecyclerView, diffing updates with DownloadRecordDiffCallback and
 * marking each row selected or not from a SelectionTracker. The tracker must be assigned after
 * construction and before any row binds, because onBindViewHolder queries it for every position.
 * Item ids come from downloadRecordId, so the same Long is both the stable id and the selection
 * key.
 */
package com.fendavia.fendavia.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendavia.fendavia.data.DownloadRecord
import com.fendavia.fendavia.databinding.DownloadRecordItemBinding

class DownloadRecordAdapter(private val context: Context) :
    ListAdapter<DownloadRecord, DownloadRecordAdapter.ViewHolder>(
        DownloadRecordDiffCallback()
    ) {

    var selectionTracker: SelectionTracker<Long>? = null

    init {
        // Stable ids let RecyclerView keep a row's identity across list changes, so getItemId must
        // return a distinct id per record.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).downloadRecordId
    }

    class ViewHolder(private val binding: DownloadRecordItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Bind this view to the DownloadRecord.
         */
        fun bind(item: DownloadRecord, isItemSelected: Boolean) {
            itemView.tag = item
            binding.downloadRecord = item
            binding.isSelected = isItemSelected
            // Applies the new values now instead of on the next frame, so a recycled row never
            // draws with the previous record's data.
            binding.executePendingBindings()
        }
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadRecordAdapter.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding = DownloadRecordItemBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DownloadRecordAdapter.ViewHolder, position: Int) {
        val record = getItem(position)
        holder.bind(record, selectionTracker!!.isSelected(getItemId(position)))
    }

}
