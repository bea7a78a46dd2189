package com.fendavia.fendavia.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.fendavia.fendavia.R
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

/**
 * Runs block unless transfers are limited to Wi-Fi and the phone is on mobile data; then the user
 * is told why nothing starts. A null context runs nothing.
 */
fun requestDataTransmit(context: Context?, block: () -> Unit) {
    if (context == null) return
    if (AppPreference.isOverWifiOnlyForTransmittal(context) && isMobileConn(context)) {
        // Posted to the main thread, since some callers run on a background thread.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, R.string.transmit_over_wifi_only, Toast.LENGTH_SHORT).show()
        }
        return
    }
    block()
}

fun isMobileConn(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    // No active network gives false.
    return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
}
