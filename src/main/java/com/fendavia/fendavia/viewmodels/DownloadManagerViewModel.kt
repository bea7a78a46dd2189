/*
 * Runs a download queue on top of Android's DownloadManager: a new request is started at once only
 * when no request in the observed list is being processed, and otherwise it is stored to wait.
 * acknowledge reads a download's status. On success it turns the request into a record, on failure
 * it marks it failed, and in both cases it starts the first waiting request and acknowledges that
 * one in turn. A polling loop refreshes the active request's progress each second. Every coroutine
 * here runs on the main dispatcher under one parent job.
 */
package com.fendavia.fendavia.viewmodels

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.fendavia.fendavia.R
import com.fendavia.fendavia.data.DownloadRecord
import com.fendavia.fendavia.data.DownloadRecordRepository
import com.fendavia.fendavia.data.DownloadRequest
import com.fendavia.fendavia.data.DownloadRequestRepository
import com.fendavia.fendavia.utilities.DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED
import com.fendavia.fendavia.utilities.DOWNLOAD_REQUEST_STATUS_WAITING
import com.fendavia.fendavia.utilities.requestDataTransmit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownloadManagerViewModel(
    internal val downloadRequestRepository: DownloadRequestRepository,
    private val downloadRecordRepository: DownloadRecordRepository
) : ViewModel() {
    /**
     * Parent job of every coroutine launched through viewModelScope; cancelling it stops all of
     * them, including the polling loop.
     */
    private val viewModelJob = Job()
    internal val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    val requests: LiveData<List<DownloadRequest>> = downloadRequestRepository.allIncompleteRequests
    private val completeRequests: LiveData<List<DownloadRequest>> = downloadRequestRepository.allCompleteRequests
    val records: LiveData<List<DownloadRecord>> = downloadRecordRepository.getAll()

    /**
     * Reads the cached LiveData value, so before the list first emits (value is null) the manager
     * counts as idle.
     */
    fun isDownloadManagerIdle() = requests.value?.firstOrNull { it.status == DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED } == null
    private fun isDownloadManagerBusy() = !isDownloadManagerIdle()

    fun addRequest(request: DownloadRequest, context: Context? = null) {
        // Only lists of 101 or more are rejected, so with exactly 100 incomplete requests one more
        // is still accepted, reaching 101.
        if ((requests.value?.count() ?: 0) > 100) {
            if (context != null) {
                Toast.makeText(context, R.string.download_queue_max_limit_reached, Toast.LENGTH_SHORT).show()
            }
            return
        }
        viewModelScope.launch {
            // Starting needs a context, so without one the request is only stored even when idle;
            // the returned download id is handed to acknowledge to check its outcome.
            if (isDownloadManagerIdle() && context != null) {
                acknowledge(context, downloadRequestRepository.createAndStartRequest(context, request))
            } else {
                downloadRequestRepository.createRequest(request)
            }
            if (context != null) {
                Toast.makeText(context, R.string.text_downloading, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun deleteRequest(request: DownloadRequest) {
        viewModelScope.launch {
            downloadRequestRepository.deleteRequest(request)
        }
    }

    fun pauseOrStartRequest(context: Context, request: DownloadRequest) {
        val status = request.status
        // The status is read before pausing. A request that was downloading ends up
        // paused, and any other request is started after the active ones are cancelled.
        pauseAllRequests()
        if (status != DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED) {
            requestDataTransmit(context) {
                viewModelScope.launch {
                    acknowledge(context, downloadRequestRepository.startDownload(context, request))
                }
            }
        }
    }

    fun pauseAllRequests() {
        // Only requests in the being-processed status at call time are cancelled; nothing happens
        // if the list has not loaded or none are active.
        requests.value?.filter { it.status == DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED }?.let { activeRequests ->
            if (activeRequests.isNotEmpty()) viewModelScope.launch {
                activeRequests.forEach { request ->
                    downloadRequestRepository.cancelDownload(request)
                }
            }
        }
    }

    /**
     * Loops until viewModelJob is cancelled and returns its Job, so a caller can also stop it;
     * each pass updates only the first being-processed request, then waits 1000 ms.
     */
    fun startPollingProgress() = viewModelScope.launch {
        while (true) {
            if (isDownloadManagerBusy())
                requests.value?.find { it.status == DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED }?.let { activeRequest ->
                    downloadRequestRepository.updateRequestProgress(activeRequest)
                }
            delay(1000)
        }
    }

    fun acknowledge(context: Context, targetDownloadId: Long) {
        viewModelScope.launch {
            val request = downloadRequestRepository.getRequestByDownloadId(targetDownloadId)
                ?: return@launch

            var downloadFinished = true
            // Any other status, such as pending, running or paused, leaves downloadFinished false,
            // so the queue does not advance.
            when (downloadRequestRepository.getDownloadStatus(targetDownloadId)) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    completeRequest(request)
                }
                DownloadManager.STATUS_FAILED -> {
                    downloadRequestRepository.fail(request.downloadRequestId)
                }
                else -> downloadFinished = false
            }

            if (downloadFinished) {
                // Starting the next request and acknowledging its id chains the queue: if that
                // download has already succeeded or failed when its status is read, acknowledge
                // moves on again.
                getNextRequestInWaitingQueue()?.let { waitingRequest ->
                    acknowledge(context, downloadRequestRepository.startDownload(context, waitingRequest))
                }
            }
        }
    }

    private suspend fun completeRequest(request: DownloadRequest) {
        // The total size is read from the DownloadManager cursor, which use closes afterwards;
        // with no cursor the record gets a size of -1.
        val totalBytes = downloadRequestRepository.getDownloadManagerDatabaseCursor(request.downloadId)?.use { cursor ->
            cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
        }

        // The request is removed from the incomplete list before its record is added, so it drops
        // out of requests even though it stays in the system's downloads.
        downloadRequestRepository.deleteRequest(request)
        val record = DownloadRecord(
            name = request.name,
            ext = request.ext,
            sizeBytes = totalBytes ?: -1L,
            downloadId = request.downloadId
        )
        downloadRecordRepository.insertRecord(record)
    }

    fun deleteRecord(vararg records: DownloadRecord) {
        viewModelScope.launch {
            downloadRecordRepository.deleteRecord(*records)
        }
    }

    fun openDownloadRecord(context: Context, record: DownloadRecord) {
        // The MIME type comes from the content resolver, and read permission on the URI is granted
        // to whichever app handles ACTION_VIEW; with no handler a toast is shown instead.
        val uri = downloadRequestRepository.getUriForDownloadedFile(record.downloadId)
        val type = context.contentResolver.getType(uri)
        val file = Intent(Intent.ACTION_VIEW)
        file.setDataAndType(uri, type)
        file.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            context.startActivity(file)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.text_cannot_open_file, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Picks the first waiting request in the list's order; null when none is waiting or the list
     * has not loaded.
     */
    private fun getNextRequestInWaitingQueue() = requests.value?.firstOrNull {
        it.status == DOWNLOAD_REQUEST_STATUS_WAITING
    }
}
