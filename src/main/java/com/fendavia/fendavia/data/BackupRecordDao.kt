/*
 * Adds, observes and looks up rows of backup_records through Room.
 */
package com.fendavia.fendavia.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface BackupRecordDao {

    /**
     * A path that is already stored is skipped without error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(record: BackupRecord)

    @Query("SELECT * FROM backup_records")
    fun getAll(): LiveData<List<BackupRecord>>

    /**
     * The count compared with 0 gives 1 or 0, which Room reads as true or false.
     */
    @Query("SELECT count(*)!=0 FROM backup_records WHERE canonical_path=:path")
    fun isCanonicalPathExists(path: String): Boolean
}
