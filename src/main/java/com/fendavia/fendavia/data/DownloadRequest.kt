/*
 * Room entity for one row of download_requests, where id 0 means Room assigns the key on insert
 * and modificationTime defaults to the creation time in milliseconds.
 */
package com.fendavia.fendavia.data

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The DAO's complete query sets status to 2 and its fail query sets it to -1.
 */
@Entity(tableName = "download_requests")
data class DownloadRequest(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var downloadRequestId: Long = 0,

    val uri: Uri,
    val name: String,
    val ext: String,
    val status: Int,
    val referer: String,

    @ColumnInfo(name = "download_id")
    val downloadId: Long = 0,

    @ColumnInfo(name = "modification_time")
    val modificationTime: Long = System.currentTimeMillis(),

    @ColumnInfo(name = "bytes_downloaded_so_far")
    val bytesDownloadedSoFar: Int = 0,

    @ColumnInfo(name = "total_size_bytes")
    val totalSizeBytes: Long = 0
)
