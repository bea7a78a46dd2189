/*
 * Room access to upload_requests: batch insert, update and delete of whole rows, two list queries
 * in one order, and single-column writes for progress and status keyed by id.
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
interface UploadRequestDao {

    /**
     * With IGNORE, a row whose id already exists is skipped, and its slot in the returned list
     * holds -1 instead of a new id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(vararg request: UploadRequest): List<Long>

    @Update
    fun update(vararg request: UploadRequest)

    @Delete
    fun delete(vararg request: UploadRequest)

    /**
     * The highest status comes first, then the newest modification_time. This is a one-off
     * snapshot, while getAll is observed.
     */
    @Query("SELECT * FROM upload_requests ORDER BY status DESC, modification_time DESC")
    fun getAllSync(): List<UploadRequest>

    @Query("SELECT * FROM upload_requests ORDER BY status DESC, modification_time DESC")
    fun getAll(): LiveData<List<UploadRequest>>

    /**
     * Only one column changes, so UploadRequest objects already in memory keep old values. An
     * unknown id updates nothing.
     */
    @Query("UPDATE upload_requests SET bytes_uploaded_so_far = :current WHERE id = :id")
    fun updateProgress(id: Long, current: Long)

    @Query("UPDATE upload_requests SET status = :status WHERE id = :id")
    fun updateStatus(id: Long, status: Int)
}
