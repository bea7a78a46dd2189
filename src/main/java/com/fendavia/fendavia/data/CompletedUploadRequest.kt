package com.fendavia.fendavia.data

/**
 * An upload the server has accepted. It is not stored, since the request row is deleted once the
 * upload completes.
 */
data class CompletedUploadRequest(
    val entId: String,
    val folderId: String,
    val fileKey: String
)
