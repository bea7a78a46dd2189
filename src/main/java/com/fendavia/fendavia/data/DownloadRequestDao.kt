/*
 * Declares Room access to download_requests: live lists that Room re-emits when the table changes,
 * split on whether status is 2. Single-column updates are keyed by row id, so status, download id
 * or progress can change without rewriting the whole row.
 */
package com.fendavia.fendavia.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DownloadRequestDao {

    /**
     * Higher status sorts first, so rows with status 2 lead and rows with -1 trail, newest first
     * within each status.
     */
    @Query("SELECT * FROM download_requests ORDER BY status DESC, modification_time DESC")
    @JvmSuppressWildcards
    fun getAll(): LiveData<List<DownloadRequest>>

    @Query("SELECT * from download_requests WHERE status = 2 ORDER BY modification_time DESC")
    @JvmSuppressWildcards
    fun getAllComplete(): LiveData<List<DownloadRequest>>

    @Query("SELECT * from download_requests WHERE status != 2 ORDER BY status DESC, modification_time DESC")
    @JvmSuppressWildcards
    fun getAllIncomplete(): LiveData<List<DownloadRequest>>

    /**
     * Returns null when no row has this download id, and runs synchronously, so callers must stay
     * off the main thread.
     */
    @Query("SELECT * from download_requests WHERE download_id = :downloadId")
    fun getRequestByDownloadId(downloadId: Long): DownloadRequest?

    @Query("UPDATE download_requests SET status = -1 WHERE id = :id")
    fun fail(id: Long)

    @Query("UPDATE download_requests SET status = 2 WHERE id = :id")
    fun complete(id: Long)

    /**
     * REPLACE deletes and re-inserts a row whose id already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg request: DownloadRequest)

    @Update
    fun update(vararg request: DownloadRequest)

    @Query("UPDATE download_requests SET download_id = :downloadId WHERE id = :id")
    fun updateDownloadId(id: Long, downloadId: Long)

    @Query("UPDATE download_requests SET bytes_downloaded_so_far = :current, total_size_bytes = :total WHERE id = :id")
    fun updateProgress(id: Long, current: Int, total: Long)

    @Delete
    fun delete(vararg request: DownloadRequest)
}
