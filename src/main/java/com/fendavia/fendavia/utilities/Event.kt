/*
 * Dotted event names, each "files." followed by an action.
 */
package com.fendavia.fendavia.utilities

object Event {
    const val filesCreateFolder = "files.createfolder"
    const val filesCreateNote = "files.createnote"
    const val filesUploadcache = "files.uploadcache"
    const val filesUploadTo = "files.uploadto"
}
