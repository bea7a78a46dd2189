package com.fendavia.fendavia.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fendavia.fendavia.data.CompletedUploadRequest
import com.fendavia.fendavia.data.UploadRequest
import com.fendavia.fendavia.data.UploadRequestRepository
import com.fendavia.fendavia.utilities.UPLOAD_REQUEST_STATUS_BEING_PROCESSED
import com.fendavia.fendavia.utilities.UPLOAD_REQUEST_STATUS_FAILED
import com.fendavia.fendavia.utilities.UPLOAD_REQUEST_STATUS_WAITING
import com.fendavia.fendavia.utilities.requestDataTransmit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * This ViewModel manages upload requests so that only one upload is active at a time.
 * When a request is added, it is started right away if there is no active upload running.
 */
class UploadManagerViewModel(private val uploadRequestRepository: UploadRequestRepository) : ViewModel() {
    /**
     * A list of pending, running, or encountering an error like upload requests.
     */
    val requests: LiveData<List<UploadRequest>> by lazy {
        uploadRequestRepository.allRequests
    }

    /**
     * A queue of upload requests that have been completed. The notion of "completed" requests is
     * required because those requests wouldn't appear in the Database because we delete it
     * immediately upon completion.
     */
    val completedRequests: MutableLiveData<List<CompletedUploadRequest>> by lazy {
        MutableLiveData<List<CompletedUploadRequest>>()
    }

    /**
     * A null list, which is what LiveData holds before its first value, also counts as idle.
     */
    fun isUploadManagerIdle(): Boolean {
        // idle when no request is uploading
        return requests.value?.find { it.status == UPLOAD_REQUEST_STATUS_BEING_PROCESSED } == null
    }

    /**
     * Scope for the repository operations (writes, reads, deletions), running on the main dispatcher.
     */
    private val viewModelJob = Job()
    private val viewModelScope = CoroutineScope(Dispatchers.Main +  viewModelJob)

    fun addRequests(context: Context, vararg uploadRequests: UploadRequest) {
        viewModelScope.launch {
            if (isUploadManagerIdle()) {
                // If there isn't an active upload, then we should schedule that request upon insertion.
                uploadRequestRepository.createAndStartRequest({
                    // Only the first of the inserted requests is started; the others stay in the
                    // repository for later dispatch.
                    it.firstOrNull()?.let { uploadRequest ->
                        pauseOrStartRequest(context, uploadRequest)
                    }
                }, *uploadRequests)
            } else {
                // if there is an active upload, then we should just insert that request.
                uploadRequestRepository.createRequest(*uploadRequests)
            }
        }
    }

    fun deleteRequests(vararg uploadRequests: UploadRequest) {
        viewModelScope.launch {
            uploadRequestRepository.deleteRequest(*uploadRequests)
        }
    }

    fun dropCompletedRequests(numToRemove: Int = 1) {
        // A null list stays null, and dropping more than the list holds leaves an empty list.
        completedRequests.value = completedRequests.value?.drop(numToRemove)
    }

    /**
     * This function changes the status of the request. If the request is running, then this method
     * will stop the request. Otherwise all running requests are paused and this request is started
     * through the repository once data transmission is allowed.
     */
    fun pauseOrStartRequest(context: Context, request: UploadRequest) {
        // Read the status before pausing, so the choice below uses the status the caller saw
        // rather than one changed by pausing.
        val oldStatus = request.status
        // first pause all requests
        pauseAllRequests()

        when (oldStatus) {
            // the original status was to be uploading, we want to pause the upload. That's already done above.
            UPLOAD_REQUEST_STATUS_BEING_PROCESSED -> {}
            // the original status was anything other than uploading, then we want to start uploading.
            else -> {
                // The upload starts only inside this callback; if it is never invoked, the request
                // keeps its old status.
                requestDataTransmit(context) {
                    viewModelScope.launch {
                        uploadRequestRepository.startRequest(context, request, { completedRequest ->
                            uploadSuccessListener(context, request, completedRequest)
                        }, {
                            uploadErrorListener(context, request)
                        })
                    }
                }
            }
        }
    }

    /**
     * This function is called when upload progress was successful. We add the file that was
     * uploaded to the list of uploaded files.
     */
    internal fun uploadSuccessListener(
        context: Context, request: UploadRequest, completedReq: CompletedUploadRequest) {
        // Append the request that just completed to the list.
        completedRequests.value = completedRequests.value?.let { it + completedReq } ?: listOf(completedReq)
        deleteRequests(request)

        // Dispatch another request if one has been enqueued.
        requests.value?.firstOrNull { it.status == UPLOAD_REQUEST_STATUS_WAITING }?.let {
            // Deletion above runs in a coroutine, so requests.value may still list the finished
            // request. Only waiting requests are picked, so failed requests are never retried here.
            pauseOrStartRequest(context, it)
        }
    }

    internal fun uploadErrorListener(context: Context, request: UploadRequest) {
        viewModelScope.launch {
            // mark the request as errored
            uploadRequestRepository.updateStatus(request.uploadRequestId, UPLOAD_REQUEST_STATUS_FAILED)
        }

        // Dispatch another request if one has been enqueued.
        requests.value?.firstOrNull { it.status == UPLOAD_REQUEST_STATUS_WAITING }?.let {
            // The status update is launched asynchronously, so this list may still show the old
            // status for the failed request.
            pauseOrStartRequest(context, it)
        }
    }

    /**
     * Returns null when no request list is loaded yet. Uploading requests are paused one after
     * another in a single coroutine.
     */
    fun pauseAllRequests(): Unit? = requests.value?.let { requestList ->
        val uploadingRequests = requestList.filter {
            it.status == UPLOAD_REQUEST_STATUS_BEING_PROCESSED
        }
        if (uploadingRequests.isNotEmpty()) {
            viewModelScope.launch {
                uploadingRequests.forEach {
                    uploadRequestRepository.pauseUpload(it)
                }
            }
        }
    }
}
