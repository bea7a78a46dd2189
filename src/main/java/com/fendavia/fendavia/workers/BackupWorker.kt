/*
 * Backs up new photos from the device's DCIM camera folder as a WorkManager worker. doWork checks
 * the network, opens the record DAO and Apollo client, and lists the folder files that pass
 * shouldFileBeBackedUp and have no backup record, then hands them to upload. upload works through
 * that list one file at a time: a GraphQL mutation ensures a dated folder, the file is POSTed to a
 * URL built from the returned folder id, and each callback recurses with the rest of the list.
 * Each upload answered with HTTP 200 is recorded by canonical path, so later runs skip that file.
 * The mutation is enqueued asynchronously, so this chain continues in Apollo callbacks after
 * doWork has returned.
 */
package com.fendavia.fendavia.workers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateFormat

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.app.EnsureBackupFoldersByDateMutation
import com.apollographql.apollo.app.type.FolderByDate
import com.apollographql.apollo.exception.ApolloException
import com.fendavia.fendavia.R
import com.fendavia.fendavia.data.AppDatabase
import com.fendavia.fendavia.data.BackupRecord
import com.fendavia.fendavia.data.BackupRecordDao
import com.fendavia.fendavia.utilities.AppApolloClient
import com.fendavia.fendavia.utilities.AppPreference
import com.fendavia.fendavia.utilities.BACKUP_WORKER_TAG
import com.fendavia.fendavia.utilities.DEFAULT_CONNECTION_TIMEOUT
import com.fendavia.fendavia.utilities.DEFAULT_READ_TIMEOUT
import com.fendavia.fendavia.utilities.shouldFileBeBackedUp
import com.fendavia.fendavia.utilities.writeStream

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FilenameFilter
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class BackupWorker(
        context: Context,
        workerParams: WorkerParameters
) : Worker(context, workerParams) {

    /**
     * Both are set only by init(); upload and uploadFile must not run before it.
     */
    private lateinit var backupRecordDao: BackupRecordDao
    private lateinit var apolloClient: ApolloClient

    override fun doWork(): Result {
        // With Wi-Fi-only backup on and no Wi-Fi, the run is retried and registerNextWork is not
        // reached.
        if (!this.isNetworkAvailable()) {
            return Result.retry()
        }

        // The finally block reschedules even when init or the listing throws; the exception still
        // propagates.
        try {
            this.init()

            // A missing camera folder or a listing that can't be read yields null, so nothing is
            // uploaded.
            this.getCameraDirectory()
                    ?.listFiles(FilenameFilter { _, name -> shouldFileBeBackedUp(name) })
                    ?.filter { file -> !this.backupRecordDao.isCanonicalPathExists(file.canonicalPath) }
                    ?.let { files -> this.upload(files) }
        } finally {
            this.registerNextWork()
        }

        return Result.success()
    }

    private fun init() {
        this.backupRecordDao = AppDatabase.getInstance(this.applicationContext).backupRequestDao()
        this.apolloClient = AppApolloClient.getInstance(this.applicationContext)
    }

    /**
     * An empty list ends the recursion. The network check runs again for every file, so losing
     * Wi-Fi stops the rest of the list, and those files stay unrecorded.
     */
    internal fun upload(uploadQueue: List<File>) {
        if (!this.isNetworkAvailable()) {
            return
        }

        val file = uploadQueue.firstOrNull() ?: return

        val timestamp = file.lastModified()

        // The date comes from the file's last-modified time in the device's time zone, not from
        // when the upload happens.
        val date = DateFormat.format("yyyy-MM-dd", timestamp)

        // Preference values 0, 1 and 2 map to Y, YM and YMD; any other value falls back to YM.
        val by =
                when (AppPreference.getBackupFolderNamingRule(this.applicationContext)) {
                    0 -> FolderByDate.Y
                    1 -> FolderByDate.YM
                    2 -> FolderByDate.YMD
                    else -> FolderByDate.YM
                }

        this.apolloClient.mutate(EnsureBackupFoldersByDateMutation.builder()
                .date("$date")
                .by(by)
                .build())
                .enqueue(object : ApolloCall.Callback<EnsureBackupFoldersByDateMutation.Data>() {
                    override fun onFailure(exception: ApolloException) {
                        // The file stays unrecorded for a later run; the rest of the queue goes on.
                        this@BackupWorker.upload(uploadQueue.drop(1))
                    }

                    override fun onResponse(response: Response<EnsureBackupFoldersByDateMutation.Data>) {
                        // A response with no data or no folder id skips this file and continues
                        // with the next one.
                        response.data()
                                ?.ensureBackupFoldersByDate()
                                ?.let { folderId ->
                                    this@BackupWorker.getUploadUrl(file, folderId).let { url ->
                                        this@BackupWorker.uploadFile(file, url) {
                                            this@BackupWorker.upload(uploadQueue.drop(1))
                                        }
                                    }
                                } ?: this@BackupWorker.upload(uploadQueue.drop(1))
                    }
                })
    }

    private fun isNetworkAvailable(): Boolean {
        // When the preference is off, no check is made and any connection is accepted.
        if (!AppPreference.isOverWifiOnlyForBackup(this.applicationContext)) {
            return true
        }

        val connectivityManager = this.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Null capabilities, for example when there is no active network, count as unavailable.
        return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    private fun getCameraDirectory(): File? {
        // Takes the first DCIM subfolder named "Camera" in any letter case; none when DCIM can't be
        // listed.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .listFiles(FilenameFilter { _, name -> name.equals("Camera", true) })
                ?.firstOrNull()
    }

    /**
     * With folder id "42" and file "IMG_1.jpg", this appends /up/personal?folder=42&name=IMG_1.jpg
     * to the url_index base, with the query values encoded by Uri.Builder.
     */
    internal fun getUploadUrl(file: File, folderId: String): String {
        return Uri.parse(this.applicationContext.getString(R.string.url_index)).buildUpon()
                .appendPath("up")
                .appendPath("personal")
                .appendQueryParameter("folder", folderId)
                .appendQueryParameter("name", file.name)
                .toString()
    }

    fun uploadFile(file: File, url: String, callback: () -> (Unit)) {
        val canonicalPath = file.canonicalPath
        // Uploads a copy so the body comes from a fixed snapshot; the copy is deleted in the
        // finally below. A file gone or unreadable since the listing is skipped.
        val tempFile = try { this.createTemporaryFile(this.applicationContext, file) } catch (e: IOException) { return callback() }
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            with(connection) {
                requestMethod = "POST"
                readTimeout = DEFAULT_READ_TIMEOUT
                connectTimeout = DEFAULT_CONNECTION_TIMEOUT
                useCaches = false
                doInput = true
                doOutput = true
                // Streaming in 4096-byte chunks means the body length need not be known and the
                // body is not held in memory.
                setChunkedStreamingMode(0x1000)

                // use closes the request stream before responseCode is read, which finishes
                // sending the body.
                BufferedOutputStream(outputStream).use { outputStream ->
                    writeStream(null, outputStream, tempFile)
                }

                // Any other status leaves the file unrecorded, so a later run tries it again.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    this@BackupWorker.backupRecordDao.insert(BackupRecord(canonicalPath = canonicalPath))
                }
            }
        } catch (e: Exception) {
            // ignore
        } finally {
            // Runs after success and after any caught exception, so the temp copy is always
            // removed and the queue always moves on.
            connection.disconnect()
            tempFile.delete()
            callback()
        }
    }

    private fun createTemporaryFile(context: Context, file: File): File {
        // The source is opened before the temp file is created, so a missing source throws before
        // any temp file exists.
        val inputStream = FileInputStream(file)
        val tempFile = File.createTempFile("tmp", null, context.cacheDir)
        FileOutputStream(tempFile).use { output ->
            inputStream.use { input ->
                input.copyTo(output)
            }
        }
        return tempFile
    }

    private fun registerNextWork() {
        // With photo backup disabled, no new work is enqueued and the chain of runs ends here.
        if (!AppPreference.isPhotosBackupEnabled(this.applicationContext)) {
            return
        }

        // The content URI trigger starts a new run when MediaStore external images change; false
        // limits it to that exact URI. The worker also waits for battery not low, any connection
        // and, if the preference is set, charging.
        val backupWorkRequest = OneTimeWorkRequestBuilder<BackupWorker>()
                .setConstraints(Constraints.Builder()
                        .setRequiresBatteryNotLow(true)
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .addContentUriTrigger(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false)
                        .setRequiresCharging(AppPreference.isRequireCharging(this.applicationContext))
                        .build()
                )
                .addTag(BACKUP_WORKER_TAG)
                .build()
        WorkManager.getInstance().enqueue(backupWorkRequest)
    }
}
