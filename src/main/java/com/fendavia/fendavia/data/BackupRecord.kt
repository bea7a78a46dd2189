package com.fendavia.fendavia.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A file already backed up, keyed by its canonical path.
 */
@Entity(tableName = "backup_records")
data class BackupRecord(
    @PrimaryKey
    @ColumnInfo(name = "canonical_path")
    val canonicalPath: String
)
