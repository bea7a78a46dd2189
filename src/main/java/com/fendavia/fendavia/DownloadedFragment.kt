/*
 * Shows download records from an activity-scoped view model in a list, lets the user select
 * several for batch deletion and opens a record when one is activated. onCreateView builds the
 * adapter and a selection tracker keyed by Long ids, wires the check-all and delete buttons to
 * that tracker, then subscribe() keeps the list, the placeholder and the binding flags in step
 * with the data and the selection. The tracker relies on the adapter's item id, the view holder's
 * itemId and downloadRecordId all being the same value for a given record.
 */
package com.fendavia.fendavia

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.OnItemActivatedListener
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy

import com.fendavia.fendavia.adapters.DownloadRecordAdapter
import com.fendavia.fendavia.data.DownloadRecord
import com.fendavia.fendavia.databinding.DownloadedFragmentBinding
import com.fendavia.fendavia.viewmodels.DownloadManagerViewModel
import com.fendavia.fendavia.viewmodels.DownloadManagerViewModelFactory

import java.io.FileNotFoundException

class DownloadedFragment : Fragment() {
    companion object {
        fun newInstance() = DownloadedFragment()
    }

    lateinit var downloadManagerViewModel: DownloadManagerViewModel

    private lateinit var viewAdapter: DownloadRecordAdapter
    private lateinit var binding: DownloadedFragmentBinding

    /**
     * Maps a touch point to the view holder under it; a touch over no child returns null, so the
     * tracker ignores it.
     */
    private val itemDetailsLookup = object : ItemDetailsLookup<Long>() {
        override fun getItemDetails(e: MotionEvent): ItemDetails<Long>? {
            return binding.recyclerView.findChildViewUnder(e.x, e.y)?.let { view ->
                binding.recyclerView.getChildViewHolder(view)?.let { holder ->
                    object : ItemDetails<Long>() {
                        override fun getPosition(): Int = holder.adapterPosition

                        override fun getSelectionKey(): Long? = holder.itemId
                    }
                }
            }
        }
    }

    /**
     * With SCOPE_CACHED the tracker may ask for keys of positions not on screen, so getKey reads
     * straight from the adapter rather than from bound views.
     */
    private val keyProvider = object : ItemKeyProvider<Long>(SCOPE_CACHED) {
        override fun getKey(position: Int): Long? {
            return viewAdapter.getItemId(position)
        }

        // Scans the current list in order, so lookup cost grows with the list size.
        override fun getPosition(key: Long): Int {
            viewAdapter.currentList.forEachIndexed { index, downloadRecord ->
                if (downloadRecord.downloadRecordId == key) return index
            }
            // Returned when the key is no longer in the list, for example a record deleted while
            // it was still selected.
            return -1
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val factory = DownloadManagerViewModelFactory(requireContext())
        // The view model is taken from the activity, so its records are shared with anything else
        // in that activity; activity!! throws if the fragment is detached.
        downloadManagerViewModel = ViewModelProviders.of(activity!!, factory).get(
            DownloadManagerViewModel::class.java
        )
        binding = DownloadedFragmentBinding.inflate(inflater, container, false)

        viewAdapter = DownloadRecordAdapter(context!!)
        // The adapter is attached before the tracker is built, because the builder needs the
        // RecyclerView to have an adapter already.
        binding.recyclerView.apply {
            setHasFixedSize(true)
            adapter = viewAdapter
        }

        val tracker = SelectionTracker.Builder(
            "download_record_selection",
            binding.recyclerView,
            keyProvider,
            itemDetailsLookup,
            StorageStrategy.createLongStorage()).withOnItemActivatedListener(object :
            OnItemActivatedListener<Long> {
            // Activation opens the file for the record's key; returning true consumes the event.
            override fun onItemActivated(item: ItemDetailsLookup.ItemDetails<Long>, e: MotionEvent): Boolean {
                item.selectionKey?.let { openFile(it) }
                return true
            }
        })
            .build()
        viewAdapter.selectionTracker = tracker

        // Start with no action mode and nothing checked; the selection observer in subscribe()
        // updates these flags on every change.
        binding.isActionMode = false
        binding.isAllChecked = false
        binding.isSingleChecked = false
        binding.checkAllListener = View.OnClickListener {
            // Comparing with false treats a null flag as unchecked. When every item is checked the
            // button clears the selection; otherwise it selects the id of every record in the view
            // model's current list.
            if (binding.isAllChecked != false) {
                tracker.clearSelection()
            } else {
                downloadManagerViewModel.records.value?.let { list ->
                    tracker.setItemsSelected(list.map { it.downloadRecordId }, true)
                }
            }
        }
        binding.deleteListener = View.OnClickListener {
            AlertDialog.Builder(context)
                .setMessage(getString(R.string.dialog_batch_delete_confirm, tracker.selection.size()))
                .setPositiveButton(
                    getString(R.string.label_ok),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            // Deletes only records whose ids are still selected, in one call, then
                            // clears the selection; if the list value is null nothing is deleted
                            // and the selection stays.
                            downloadManagerViewModel.records.value?.filter { item ->
                                tracker.selection.contains(item.downloadRecordId)
                            }?.let {
                                downloadManagerViewModel.deleteRecord(*it.toTypedArray())
                                tracker.clearSelection()
                            }
                        }
                    })
                .setNegativeButton(
                    getString(R.string.label_cancel),
                    null
                ).create().show()
        }
        subscribe(viewAdapter, tracker)

        // Inflate the layout for this fragment
        return binding.root
    }

    private fun subscribe(adapter: DownloadRecordAdapter, selectionTracker: SelectionTracker<Long>) {
        // Tied to the view lifecycle, so updates stop once the view is destroyed; an empty list
        // hides the RecyclerView and shows the placeholder.
        downloadManagerViewModel.records.observe(viewLifecycleOwner, Observer<List<DownloadRecord>> { list ->
            adapter.submitList(list)
            if (list.isNotEmpty()) {
                binding.recyclerView.visibility = View.VISIBLE
                binding.placeholder.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.placeholder.visibility = View.VISIBLE
            }
        })
        selectionTracker.addObserver(object : SelectionTracker.SelectionObserver<Long>() {
            override fun onSelectionChanged() {
                super.onSelectionChanged()
                val size = selectionTracker.selection.size()
                val itemCount = adapter.itemCount
                binding.isActionMode = size > 0
                // The itemCount guard keeps an empty list from counting as all checked. For
                // example, 3 items with 3 selected gives isAllChecked true and isSingleChecked
                // false, while 0 items with 0 selected gives false for both.
                binding.isAllChecked = itemCount != 0 && size == itemCount
                binding.isSingleChecked = size == 1
            }
        })
    }

    private fun openFile(downloadRecordId: Long) {
        // Looks the record up by id in the current list value; if it is missing or the list is
        // null, nothing happens.
        downloadManagerViewModel.records.value?.firstOrNull { item ->
            item.downloadRecordId == downloadRecordId
        }?.let { record ->
            try {
                downloadManagerViewModel.openDownloadRecord(context!!, record)
            } catch (e: FileNotFoundException) {
                // A missing file offers to delete the stale record; Cancel keeps it.
                AlertDialog.Builder(context)
                    .setMessage(getString(R.string.dialog_file_not_exist))
                    .setPositiveButton(
                        getString(R.string.label_ok),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                downloadManagerViewModel.deleteRecord(record)
                            }
                        }
                    ).setNegativeButton(
                        getString(R.string.label_cancel),
                        null
                    ).create().show()
            } catch (e: SecurityException) {
                // On a permission error the record is kept and only an error message is shown.
                Log.e("App", e.toString())
                AlertDialog.Builder(context)
                    .setMessage(getString(R.string.error_no_permission))
                    .setPositiveButton(
                        getString(R.string.label_ok),
                        null
                    ).create().show()
            }
        }
    }
}
