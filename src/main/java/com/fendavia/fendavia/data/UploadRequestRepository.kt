/*
 * Keeps upload requests in a DAO-backed store and uploads each request's content to a server,
 * resuming partial uploads. startRequest marks a request running, then either starts a fresh POST
 * upload or first asks the server with HEAD how many bytes it already holds and continues with a
 * PUT that carries a Content-range header. Each upload copies the source, minus bytes already
 * sent, into a cache temp file, streams it, writes progress to the DAO and reports to a success or
 * error listener. Only one upload job is tracked at a time, so starting, pausing or deleting a
 * running request cancels it.
 */
package com.fendavia.fendavia.data

import android.content.Context
import androidx.lifecycle.LiveData
import com.fendavia.fendavia.utilities.DEFAULT_CONNECTION_TIMEOUT
import com.fendavia.fendavia.utilities.DEFAULT_READ_TIMEOUT
import com.fendavia.fendavia.utilities.UPLOAD_REQUEST_STATUS_BEING_PROCESSED
import com.fendavia.fendavia.utilities.UPLOAD_REQUEST_STATUS_WAITING
import com.fendavia.fendavia.utilities.getProgress
import com.fendavia.fendavia.utilities.writeStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Built only through getInstance, so the whole process shares one tracked job and one scope.
 */
class UploadRequestRepository private constructor(private val uploadRequestDao: UploadRequestDao) {

    /**
     * Set by createUpload and resumeUpload, and cleared by pauseUpload and by deleteRequest when a
     * running request is deleted.
     */
    private var workingRequest: Job? = null
    /**
     * Jobs launched here start on the main thread, so listeners called after a
     * withContext(Dispatchers.IO) block returns also run there.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + Job())

    val allRequests: LiveData<List<UploadRequest>>
        get() = uploadRequestDao.getAll()

    suspend fun updateStatus(id: Long, status: Int) {
        return withContext(Dispatchers.IO) {
            uploadRequestDao.updateStatus(id, status)
        }
    }

    suspend fun createRequest(vararg requests: UploadRequest) {
        withContext(Dispatchers.IO) {
            uploadRequestDao.insert(*requests)
        }
    }

    /**
     * The callback runs on the IO thread and receives every stored request, not only the ones just
     * inserted.
     */
    suspend fun createAndStartRequest(
        callback: ((List<UploadRequest>) -> Unit), vararg uploadRequests: UploadRequest
    ) {
        withContext(Dispatchers.IO) {
            uploadRequestDao.insert(*uploadRequests)
            val allUploadSync = uploadRequestDao.getAllSync()
            callback.invoke(allUploadSync)
            allUploadSync
        }
    }

    /**
     * If any request passed in is marked running, the tracked job is cancelled, whichever request
     * that job belongs to.
     */
    suspend fun deleteRequest(vararg uploadRequests: UploadRequest) {
        var isWorkingRequest = false
        uploadRequests.forEach {
            if (it.status == UPLOAD_REQUEST_STATUS_BEING_PROCESSED) {
                isWorkingRequest = true
                return@forEach
            }
        }
        if (isWorkingRequest) {
            workingRequest?.cancel()
            workingRequest = null
        }

        withContext(Dispatchers.IO) {
            uploadRequestDao.delete(*uploadRequests)
        }
    }

    suspend fun startRequest(
        context: Context,
        uploadRequest: UploadRequest,
        successListener: (CompletedUploadRequest) -> Unit,
        onErrorListener: () -> Unit
    ) {
        // Marks the request as running, which is what deleteRequest checks before cancelling the
        // job.
        var request = uploadRequest.copy(modificationTime = System.currentTimeMillis(), status = UPLOAD_REQUEST_STATUS_BEING_PROCESSED)
        // The status is stored before any network work, so a delete that arrives during the upload
        // sees the request as running.
        withContext(Dispatchers.IO) {
            uploadRequestDao.update(request)
        }

        val uploadBaseUrl = request.getUploadUrlString(context)

        // A stored offset of zero skips the HEAD query and uploads from the start.
        if (request.bytesUploadedSoFar == 0L) {
            createUpload(context, uploadBaseUrl, request, successListener, onErrorListener)
        } else {
            requestUploadedBytes(uploadBaseUrl, {
                // A server offset of 0, from a 404 or a 200 with no offset header, restarts the
                // upload from the beginning.
                if (it <= 0L) {
                    createUpload(context, uploadBaseUrl, request, successListener, onErrorListener)
                } else {
                    resumeUpload(
                        context, uploadBaseUrl, request, it, successListener, onErrorListener
                    )
                }
            }, onErrorListener)
        }
    }

    private fun createUpload(
        context: Context,
        uploadBaseUrl: String,
        uploadRequest: UploadRequest,
        successListener: (CompletedUploadRequest) -> Unit,
        onErrorListener: () -> Unit
    ) {
        // Declared outside the job so the completion handler can delete the temp file the job
        // created.
        var file: File? = null

        // Replaces any upload still running, so two jobs never write progress at once.
        workingRequest?.cancel()
        val workJob = scope.launch {
            // A source that can no longer be read (deleted since it was picked) fails the request.
            try {
                withContext(Dispatchers.IO) { file = createTemporaryFile(context, uploadRequest) }
            } catch (e: IOException) {
                return@launch onErrorListener()
            }
            val uploadResponse =
                uploadFile(uploadBaseUrl, file!!, Pair(0L, uploadRequest.totalSizeBytes)) {
                    updateProgress(uploadRequest, it)
                }
            handleUploadResult(uploadResponse, uploadRequest, successListener, onErrorListener)
        }
        // Runs on success, error and cancellation alike, so the temp file never outlives its job.
        workJob.invokeOnCompletion {
            file?.delete()
        }
        workingRequest = workJob
    }

    private fun resumeUpload(
        context: Context,
        uploadBaseUrl: String,
        uploadRequest: UploadRequest,
        alreadyUploadBytes: Long,
        successListener: (CompletedUploadRequest) -> Unit,
        onErrorListener: () -> Unit
    ) {
        var file: File? = null

        workingRequest?.cancel()
        val workJob = scope.launch {
            try {
                // The temp file holds only the bytes after alreadyUploadBytes, so the PUT body
                // starts at the server's offset.
                withContext(Dispatchers.IO) { file = createTemporaryFile(context, uploadRequest, alreadyUploadBytes) }
            } catch (e: IOException) {
                return@launch onErrorListener()
            }
            val uploadResponse = uploadFile(
                uploadBaseUrl,
                file!!,
                Pair(alreadyUploadBytes, uploadRequest.totalSizeBytes)
            ) {
                // totalRead counts from the start of the temp file. With 1000 bytes already on the
                // server and 500 sent now, 1500 is stored.
                updateProgress(uploadRequest, it + alreadyUploadBytes)
            }
            handleUploadResult(uploadResponse, uploadRequest, successListener, onErrorListener)
        }
        workJob.invokeOnCompletion {
            file?.delete()
        }
        workingRequest = workJob
    }

    // Incomplete uploads (cancelled ones) notify neither listener.
    private fun handleUploadResult(
        uploadResponse: UploadResponse,
        uploadRequest: UploadRequest,
        successListener: (CompletedUploadRequest) -> Unit,
        onErrorListener: () -> Unit
    ) {
        when {
            // uploadFile pairs a completed, non-error response with the parsed body, so result is
            // set here.
            uploadResponse.isCompleted && !uploadResponse.isError -> {
                val result = uploadResponse.result!!
                successListener.invoke(
                    CompletedUploadRequest(
                        entId = uploadRequest.entId,
                        folderId = uploadRequest.folderId,
                        fileKey = result.getString("fileKey")
                    )
                )
            }
            uploadResponse.isCompleted && uploadResponse.isError -> {
                onErrorListener.invoke()
            }
        }
    }

    private suspend fun uploadFile(
        uploadBaseUrl: String,
        file: File,
        currentRange: Pair<Long, Long>,
        progressCallback: ((Long) -> Unit)?
    ): UploadResponse = withContext(Dispatchers.IO) {
        // Stays incomplete if the coroutine is cancelled before the response is read, which keeps
        // handleUploadResult silent.
        var uploadResponse = UploadResponse(isCompleted = false, isError = false, result = null)
        val isResumingUpload = currentRange.first > 0L

        // The callback fires only when getProgress rises above this value, which limits how often
        // the DAO is written.
        var progress = getProgress(currentRange.second, currentRange.first)
        val connection = URL(uploadBaseUrl).openConnection() as HttpURLConnection
        try {
            connection.apply {
                requestMethod = if (isResumingUpload) "PUT" else "POST"
                readTimeout = DEFAULT_READ_TIMEOUT
                connectTimeout = DEFAULT_CONNECTION_TIMEOUT
                useCaches = false
                doInput = true
                doOutput = true
                setRequestProperty("User-Agent", "fendavia-android-app")
                if (isResumingUpload) {
                    setRequestProperty("Content-range", "bytes ${currentRange.first}-${currentRange.second}/*")
                }
                // Chunked mode streams the body without buffering it whole or needing a
                // Content-Length.
                setChunkedStreamingMode(4096)
            }

            BufferedOutputStream(connection.outputStream).use {
                writeStream(this, it, file) { totalRead ->
                    val readProgress = getProgress(currentRange.second, currentRange.first + totalRead)
                    if (readProgress > progress) {
                        progress = readProgress
                        progressCallback?.invoke(totalRead)
                    }
                }
            }

            // After cancellation the response is not read, so the result stays incomplete.
            if (isActive) {
                // Any status but 200, including other 2xx codes, counts as an error.
                uploadResponse = if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    UploadResponse(isCompleted = true, isError = true, result = null)
                } else {
                    connection.inputStream.use {
                        val uploadResult = it.readInputStream()
                        UploadResponse(isCompleted = true, isError = false, result = uploadResult)
                    }
                }
            }
        } catch (e: Exception) {
            // A failure (I/O error, timeout) completes with an error, so the error listener runs.
            // Cancellation thrown inside this block yields isCompleted = false, so handleUploadResult
            // calls neither listener.
            uploadResponse = UploadResponse(isCompleted = isActive, isError = true, result = null)
        } finally {
            // Runs on every path, including cancellation and errors.
            connection.disconnect()
        }

        uploadResponse
    }

    /**
     * Reads the whole body as text. A body that is not a JSON object throws JSONException, which
     * the catch in uploadFile turns into an error result.
     */
    private fun InputStream.readInputStream(): JSONObject {
        val resultText = this.bufferedReader().use(BufferedReader::readText)
        return JSONObject(resultText)
    }

    private fun createTemporaryFile(
        context: Context,
        uploadRequest: UploadRequest,
        skipBytes: Long = 0L
    ): File {
        val file = createTempFile(directory = context.cacheDir)
        // openInputStream can return null, in which case an empty temp file is returned. A missing
        // source throws FileNotFoundException, an IOException the callers catch.
        val input = context.contentResolver.openInputStream(uploadRequest.uri)

        if (skipBytes > 0L) {
            // skip may skip fewer bytes than asked, so it is repeated until the offset is reached
            // or the stream ends.
            var skipped = 0L
            // With skipBytes at 1000, a first skip of 600 leaves 400 to ask for next. A result of
            // 0 ends the loop early.
            while (skipped < skipBytes) skipped += input?.skip(skipBytes - skipped)?.takeIf { it > 0L } ?: break
        }
        FileOutputStream(file).use { output ->
            input?.use {
                it.copyTo(output)
            }
        }
        return file
    }

    /**
     * Fire-and-forget: the upload does not wait for this write. progress is an absolute byte
     * count.
     */
    private fun updateProgress(uploadRequest: UploadRequest, progress: Long) {
        scope.launch {
            withContext(Dispatchers.IO) {
                uploadRequestDao.updateProgress(uploadRequest.uploadRequestId, progress)
            }
        }
    }

    /**
     * The request is marked waiting, so not running. Cancelling the job also deletes its temp file.
     */
    suspend fun pauseUpload(uploadRequest: UploadRequest) {
        // Cancels whatever job is tracked, even if it belongs to a different request.
        workingRequest?.cancel()
        workingRequest = null

        withContext(Dispatchers.IO) {
            val request = uploadRequest.copy(status = UPLOAD_REQUEST_STATUS_WAITING, modificationTime = System.currentTimeMillis())
            uploadRequestDao.update(request)
        }
    }

    // Asks the server for the current offset, retrying up to five times.
    private fun requestUploadedBytes(
        uploadBaseUrl: String,
        successListener: (Long) -> Unit,
        onErrorListener: (() -> Unit)
    ) {
        scope.launch {
            // Each attempt that returns 0 or -1 is followed by a 2 second wait, even the fifth, so
            // a failing server costs up to 10 seconds before the listener runs.
            var triesLeft = 5
            // Starts at the error value so that no successful reply means onErrorListener.
            var uploadedBytesSoFar = -1L
            while (triesLeft > 0) {
                triesLeft--
                uploadedBytesSoFar = withContext(Dispatchers.IO) {
                    getUploadedBytesResponse(uploadBaseUrl)
                }
                if (uploadedBytesSoFar > 0) {
                    // A positive offset ends the loop at once.
                    triesLeft = 0
                } else {
                    delay(2000L)
                }
            }
            // A last result of 0 counts as success and leads to a fresh upload. Only -1 (any
            // status other than 200 or 404, or a network failure) reports an error.
            if (uploadedBytesSoFar >= 0) {
                successListener.invoke(uploadedBytesSoFar)
            } else {
                onErrorListener.invoke()
            }
        }
    }

    private fun getUploadedBytesResponse(uploadBaseUrl: String): Long {
        val connection = URL(uploadBaseUrl).openConnection() as HttpURLConnection
        try {
            connection.apply {
                requestMethod = "HEAD"
                readTimeout = DEFAULT_READ_TIMEOUT
                connectTimeout = DEFAULT_CONNECTION_TIMEOUT
                useCaches = false
                doInput = true
            }
            return when (connection.responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    // getHeaderFieldLong returns the default when the header is missing or not a
                    // number.
                    val offset = connection.getHeaderFieldLong("offset", -1L)
                    if (offset == -1L) {
                        // The "Offset" spelling is tried next. With neither header present the
                        // result is 0, which leads to a fresh upload.
                        connection.getHeaderFieldLong("Offset", 0L)
                    } else {
                        offset
                    }
                }
                // Nothing stored on the server means the upload starts from the beginning.
                HttpURLConnection.HTTP_NOT_FOUND -> 0L
                else -> -1L
            }
        } catch (e: IOException) {
            // A network failure or timeout counts as an error result, like an unexpected status.
            return -1L
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Three states are used: incomplete (cancelled), completed with an error, and completed with a
     * parsed result.
     */
    data class UploadResponse(
        val isCompleted: Boolean,
        val isError: Boolean,
        val result: JSONObject?
    )

    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to threads that read it
         * outside the lock.
         */
        @Volatile
        private var instance: UploadRequestRepository? = null

        fun getInstance(context: Context): UploadRequestRepository {
            // The second null check inside the lock stops two threads that both saw null from
            // building two repositories.
            return instance ?: synchronized(this) {
                instance ?: buildRepository(context).also { instance = it }
            }
        }

        private fun buildRepository(context: Context): UploadRequestRepository {
            // The DAO comes from the shared database instance, so every repository reads the same
            // tables.
            val database = AppDatabase.getInstance(context)
            return UploadRequestRepository(database.uploadRequestDao())
        }
    }
}
