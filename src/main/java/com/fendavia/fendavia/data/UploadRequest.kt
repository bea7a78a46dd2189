/*
 * Describes one queued file upload as a Room row in upload_requests. Each row holds the source
 * uri, the target ent and folder, a status code, and byte progress against the total size.
 */
package com.fendavia.fendavia.data

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id defaults to 0 so that Room assigns a new key on insert. status is stored as a bare Int.
 */
@Entity(tableName = "upload_requests")
data class UploadRequest(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var uploadRequestId: Long = 0,

    @ColumnInfo(name = "display_name")
    val displayName: String,

    @ColumnInfo(name = "mime_type")
    val mimeType: String,

    val status: Int,

    val uri: Uri,

    @ColumnInfo(name = "ent_id")
    val entId: String,

    @ColumnInfo(name = "folder_id")
    val folderId: String,

    @ColumnInfo(name = "bytes_uploaded_so_far")
    val bytesUploadedSoFar: Long = 0,

    @ColumnInfo(name = "total_size_bytes")
    val totalSizeBytes: Long = 0,

    @ColumnInfo(name = "modification_time")
    val modificationTime: Long = 0
)
