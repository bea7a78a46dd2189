package com.fendavia.fendavia.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A finished download. An id of 0 lets Room generate one on insert; downloadTime defaults to
 * creation time.
 */
@Entity(tableName = "download_records")
data class DownloadRecord(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var downloadRecordId: Long = 0,

    val name: String,
    val ext: String,

    @ColumnInfo(name = "size_bytes")
    val sizeBytes: Long,

    @ColumnInfo(name = "download_time")
    val downloadTime: Long = System.currentTimeMillis(),

    @ColumnInfo(name = "download_id")
    val downloadId: Long
)
