/*
 * Keeps a DAO table of download requests in step with the system DownloadManager. Starting a
 * request enqueues it with the manager first, then writes the returned id and a being-processed
 * status to the row. Cancelling or deleting removes the manager entry unless that download already
 * succeeded. Progress and status are read from manager cursors filtered by download id. DAO work
 * runs on Dispatchers.IO, and one shared instance comes from the companion's getInstance.
 */
package com.fendavia.fendavia.data

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.lifecycle.LiveData
import com.fendavia.fendavia.utilities.DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED
import com.fendavia.fendavia.utilities.DOWNLOAD_REQUEST_STATUS_WAITING
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileNotFoundException

class DownloadRequestRepository private constructor(private val downloadRequestDao: DownloadRequestDao,
                                                    private val downloadManager: DownloadManager){
    val allRequests: LiveData<List<DownloadRequest>> get() = downloadRequestDao.getAll()
    val allCompleteRequests get() = downloadRequestDao.getAllComplete()
    val allIncompleteRequests get() = downloadRequestDao.getAllIncomplete()



    /**
     * Returns a cursor already moved to the row for downloadId, or null (after closing the cursor)
     * when the manager has no such row; the caller must close a returned cursor.
     */
    fun getDownloadManagerDatabaseCursor(downloadId: Long) : Cursor? {
        val query = DownloadManager.Query().setFilterById(downloadId)
        val c = downloadManager.query(query)
        if(!c.moveToFirst()){
            c.close()
            return null
        }
        return c
    }

    suspend fun getRequestByDownloadId(downloadId:Long):DownloadRequest? = withContext(Dispatchers.IO){
        return@withContext downloadRequestDao.getRequestByDownloadId(downloadId)
    }

    suspend fun cancelDownload(request:DownloadRequest) = withContext(Dispatchers.IO){
        var copy = request.copy(status = DOWNLOAD_REQUEST_STATUS_WAITING,
            modificationTime = System.currentTimeMillis())
        // The row is marked waiting with a fresh timestamp before the DownloadManager entry goes,
        // so a later delete skips the remove.
        downloadRequestDao.update(copy)

        // Finished downloads are kept in the download manager
        if(getDownloadStatus(copy.downloadId) != DownloadManager.STATUS_SUCCESSFUL){
            downloadManager.remove(copy.downloadId)
        }

    }

    /**
     * Enqueues before writing so the stored row carries the manager's id. Only update is issued,
     * so the row must already exist, for example from createRequest.
     */
    suspend fun startDownload(context:Context,request: DownloadRequest) = withContext(Dispatchers.IO){
        var downloadId = downloadManager.enqueue(request.concrete(context))

        var copy = request.copy(status = DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED, downloadId = downloadId,modificationTime = System.currentTimeMillis())

        downloadRequestDao.update(copy)

        return@withContext downloadId
    }

    suspend fun updateRequest(vararg requests:DownloadRequest) = withContext(Dispatchers.IO){
        downloadRequestDao.update(*requests)
    }


    suspend fun deleteRequest(vararg requests: DownloadRequest) = withContext(Dispatchers.IO){
        for(r in requests){
            // Only started requests (not waiting) can have a live DownloadManager entry to drop;
            // finished downloads keep their file.
            if(r.status != DOWNLOAD_REQUEST_STATUS_WAITING && getDownloadStatus(r.downloadId) != DownloadManager.STATUS_SUCCESSFUL){
                downloadManager.remove(r.downloadId)
            }
        }
        // All rows are deleted together, after the loop has tried every manager removal.
        downloadRequestDao.delete(*requests)
    }

    suspend fun createRequest(request: DownloadRequest) = withContext(Dispatchers.IO){
        downloadRequestDao.insert(request)
    }

    suspend fun createAndStartRequest(context:Context,request: DownloadRequest) = withContext(Dispatchers.IO) {

        val downloadId = downloadManager.enqueue(request.concrete(context))

        // Unlike startDownload, this keeps the request's existing modificationTime and inserts a
        // new row instead of updating one.
        val copy = request.copy(status=DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED,downloadId = downloadId)
        downloadRequestDao.insert(copy)
        return@withContext downloadId
    }

    /**
     * Only the DAO write is moved to Dispatchers.IO; the manager query and cursor reads run on the
     * caller's dispatcher. Nothing is written when the id has no manager row.
     */
    suspend fun updateRequestProgress(request: DownloadRequest){
        var query = DownloadManager.Query().setFilterById(request.downloadId)
        var c = downloadManager.query(query)

        if(c.moveToFirst()){
            var id = request.downloadRequestId
            val totalSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
            // The bytes count is narrowed to Int for updateProgress, while the total stays Long.
            val bytesSoFar = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)).toInt()

            withContext(Dispatchers.IO){
                downloadRequestDao.updateProgress(id,bytesSoFar,totalSize)
            }

        }
        c.close()


    }

    suspend fun fail(downloadRequestId:Long) = withContext(Dispatchers.IO){
        downloadRequestDao.fail(downloadRequestId)
    }

    /**
     * The use block closes the cursor, including on the early return. Callers compare the result
     * with STATUS_SUCCESSFUL, so an unknown id counts as not finished and still leads to a remove
     * call.
     */
    fun getDownloadStatus(downloadId:Long) : Int {
        var query = DownloadManager.Query().setFilterById(downloadId)

        downloadManager.query(query).use { c ->
            if(c.moveToFirst()){
                return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
            }
        }

        // Unknown download id
        return 1000
    }


    // The manager gives no URI once the download (its file) is gone.
    fun getUriForDownloadedFile(downloadId:Long): Uri = downloadManager.getUriForDownloadedFile(downloadId) ?: throw FileNotFoundException()

    companion object{
        // For Singleton instantiation
        @Volatile private var instance: DownloadRequestRepository? = null

        // Double-checked locking: the volatile read skips the lock once an instance exists, and
        // the second check inside synchronized stops two threads from each building a repository.
        fun getInstance(context: Context) =
            instance ?: synchronized(this){
                instance ?: buildRepository(context).also { instance = it }
            }

        private fun buildRepository(context: Context): DownloadRequestRepository {
            val database =  AppDatabase.getInstance(context)
            val downloadManager: DownloadManager = context.getSystemService(DownloadManager::class.java)
            return DownloadRequestRepository(database.downloadRequestDao(),downloadManager)
        }
    }

}
