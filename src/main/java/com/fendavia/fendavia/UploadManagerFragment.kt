/*
 * Shows the upload requests held by an activity-scoped view model, lets the user delete or
 * pause/start each one, and shows either the list or a placeholder depending on whether the list
 * is empty. Pausing or starting a request whose status is not "being processed" needs
 * read-external-storage permission. If that permission is missing, the action is stored in
 * permissionRelatedTask and the permission is requested. onRequestPermissionsResult then runs the
 * stored action only if permission is granted, and clears it either way.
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
import androidx.navigation.fragment.findNavController
import com.fendavia.fendavia.adapters.UploadRequestAdapter
import com.fendavia.fendavia.data.UploadRequest
import com.fendavia.fendavia.databinding.UploadManagerFragmentBinding
import com.fendavia.fendavia.utilities.PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
import com.fendavia.fendavia.utilities.UPLOAD_REQUEST_STATUS_BEING_PROCESSED
import com.fendavia.fendavia.viewmodels.UploadManagerViewModel
import com.fendavia.fendavia.viewmodels.UploadManagerViewModelFactory

/**
 * A simple [Fragment] subclass.
 */
class UploadManagerFragment : Fragment() {

    private lateinit var uploadManagerViewModel: UploadManagerViewModel
    private lateinit var binding: UploadManagerFragmentBinding
    /**
     * Holds the pause/start action that is waiting for the storage permission answer; it holds at
     * most one, so a second tap before the answer replaces the first action.
     */
    private var permissionRelatedTask: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val factory = UploadManagerViewModelFactory(requireContext())
        // Scoped to the activity's ViewModelStore rather than this fragment's, so other fragments
        // of the same activity that ask for this class get the same instance.
        uploadManagerViewModel =
            ViewModelProviders.of(activity!!, factory).get(UploadManagerViewModel::class.java)

        binding = UploadManagerFragmentBinding.inflate(inflater, container, false)
        val adapter = UploadRequestAdapter(context!!)
            .doOnDeleteUploadRequest { uploadManagerViewModel.deleteRequests(it) }
            .doOnPauseOrStartRequest { pauseOrStartRequest(it) }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        with(binding.recyclerView) {
            setHasFixedSize(true)
            this.adapter = adapter
        }
        subscribe(adapter)
        return binding.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The request code passed to requestPermissions in pauseOrStartRequest. An empty result
        // array, as from a cancelled dialog, counts as denied.
        if (requestCode == PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            grantResults.firstOrNull()?.takeIf { it == PackageManager.PERMISSION_GRANTED }
                ?.let {
                    permissionRelatedTask?.invoke()
                }
        }
        // Cleared on every result, even for other request codes, so a stale action cannot run
        // after a later, unrelated grant.
        permissionRelatedTask = null
    }

    private fun subscribe(adapter: UploadRequestAdapter) {
        // Uses the fragment as lifecycle owner; each list it emits replaces the adapter's contents
        // and decides whether the list or the placeholder is visible.
        uploadManagerViewModel.requests.observe(this, Observer {
            adapter.submitList(it)
            if (it.isNotEmpty()) {
                binding.recyclerView.visibility = View.VISIBLE
                binding.placeholder.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.placeholder.visibility = View.VISIBLE
            }
        })
    }

    private fun pauseOrStartRequest(uploadRequest: UploadRequest) {
        // Requests being uploaded need no storage access
        if (uploadRequest.status != UPLOAD_REQUEST_STATUS_BEING_PROCESSED &&
            ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Captures the request so the same action can run once permission arrives; context is
            // read when the action runs, not now.
            permissionRelatedTask = { uploadManagerViewModel.pauseOrStartRequest(context!!, uploadRequest) }
            requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                )
        } else {
            uploadManagerViewModel.pauseOrStartRequest(context!!, uploadRequest)
        }
    }
}
