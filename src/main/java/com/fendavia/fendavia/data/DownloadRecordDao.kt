/*
 * Inserts, deletes and observes download_records through Room, newest download first.
 */
package com.fendavia.fendavia.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DownloadRecordDao {

    /**
     * A record whose id already exists overwrites that row rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg records: DownloadRecord)

    @Delete
    fun delete(vararg records: DownloadRecord)

    @Query("SELECT * FROM download_records ORDER BY download_time DESC")
    fun getAll(): LiveData<List<DownloadRecord>>
}
