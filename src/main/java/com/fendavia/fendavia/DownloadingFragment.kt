/*
 * Shows the download requests held by a view model shared with the host activity, and sends the
 * list's delete and pause/start actions back to it. The list observes the view model's requests
 * and swaps between the list and a placeholder depending on whether the list is empty. Progress
 * polling runs as a coroutine Job that starts in onStart and is cancelled in onStop. Starting a
 * request may first need write-storage permission: the action is stored and runs only if the
 * permission result comes back granted.
 */
package com.fendavia.fendavia

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.fendavia.fendavia.adapters.DownloadRequestAdapter
import com.fendavia.fendavia.data.DownloadRequest
import com.fendavia.fendavia.databinding.DownloadingFragmentBinding
import com.fendavia.fendavia.utilities.DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED
import com.fendavia.fendavia.utilities.PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE
import com.fendavia.fendavia.viewmodels.DownloadManagerViewModel
import com.fendavia.fendavia.viewmodels.DownloadManagerViewModelFactory
import kotlinx.coroutines.Job

class DownloadingFragment : Fragment() {
    private lateinit var downloadManagerViewModel: DownloadManagerViewModel

    private lateinit var binding : DownloadingFragmentBinding

    private var progressPollingJob: Job? = null
    private var permissionRelatedTask: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The provider is keyed on the activity, so every fragment in the same activity gets the
        // same view model instance and sees the same requests.
        downloadManagerViewModel = ViewModelProviders.of(activity!!, DownloadManagerViewModelFactory(requireContext())).get(
            DownloadManagerViewModel::class.java)

        binding = DownloadingFragmentBinding.inflate(inflater, container, false)
        val adapter = DownloadRequestAdapter(context!!)
            .doOnDeleteDownloadRequest { downloadRequest ->
                downloadManagerViewModel.deleteRequest(downloadRequest)
            }.doOnPauseOrStartRequest { downloadRequest ->
                pauseOrStartRequest(downloadRequest)
            }
        with(binding.recyclerView) {
            // This tells the RecyclerView that its own size does not change when the adapter
            // content changes, so item updates do not trigger a full relayout.
            setHasFixedSize(true)
            this.adapter = adapter
        }
        // This must come after the binding is assigned, because the observer writes to the
        // binding's views.
        subscribe(adapter)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // A new Job is stored on each start and cancelled in onStop, so polling runs only while
        // the fragment is visible.
        progressPollingJob = downloadManagerViewModel.startPollingProgress()
    }

    override fun onStop() {
        super.onStop()
        progressPollingJob?.cancel()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions:
    Array<String>, grantResults: IntArray) {
        // The storage permission request made in pauseOrStartRequest
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // If grantResults is empty, as happens when the request is interrupted, it is treated
            // as a denial and the stored task does not run.
            grantResults.firstOrNull()?.let {
                if (it == PackageManager.PERMISSION_GRANTED) permissionRelatedTask?.invoke()
            }
        }
        // The task is cleared on every result, granted or not, so an old action cannot run on a
        // later permission result.
        permissionRelatedTask = null
    }

    private fun subscribe(adapter: DownloadRequestAdapter) {
        // Tying the observer to the view lifecycle removes it when the view is destroyed, so it
        // never writes into a stale binding.
        downloadManagerViewModel.requests.observe(viewLifecycleOwner, Observer { items ->
            adapter.submitList(items)
            if (items.isNotEmpty()) {
                binding.recyclerView.visibility = View.VISIBLE
                binding.placeholder.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.placeholder.visibility = View.VISIBLE
            }
        })
    }

    private fun pauseOrStartRequest(downloadRequest: DownloadRequest) {
        // A request being downloaded skips the storage check; any other status needs write
        // permission first.
        if (downloadRequest.status != DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED
            && ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only one action can be pending: a second tap before the result arrives replaces the
            // first request's task.
            permissionRelatedTask = {
                downloadManagerViewModel.pauseOrStartRequest(context!!, downloadRequest)
            }
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
        } else downloadManagerViewModel.pauseOrStartRequest(context!!, downloadRequest)


    }

    companion object {
        fun newInstance(): DownloadingFragment {
            return DownloadingFragment()
        }
    }
}
