package com.fendavia.fendavia.utilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream

/**
 * Copies in 1 KiB chunks and stops early once scope is cancelled; a null scope copies the whole
 * file. os is neither flushed nor closed here.
 */
fun writeStream(scope: CoroutineScope?, os: BufferedOutputStream, file: File, progress: ((Long) -> Unit)? = null) {
    FileInputStream(file).use { `is` ->
        var total: Long = 0
        val data = ByteArray(1024)
        var count: Int = `is`.read(data)
        while (count >= 0 && (scope?.isActive != false)) {
            total += count
            os.write(data, 0, count)
            // Reports the running byte total, not the chunk size.
            progress?.invoke(total)
            count = `is`.read(data)
        }
    }
}

fun shouldFileBeBackedUp(name: String): Boolean {
    // The match ignores case, so "IMG.JPG" counts.
    return name.endsWith(".jpg", true) || name.endsWith(".mp4", true)
}
