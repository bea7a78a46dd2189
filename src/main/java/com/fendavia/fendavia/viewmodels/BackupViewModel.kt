/*
 * Counts camera files that still need uploading by comparing the files in the DCIM Camera folder,
 * filtered by shouldFileBeBackedUp, with the backup records from the repository. recalculate takes
 * the file total once and registers a forever observer on records, so each new record list updates
 * numberOfFilesWaitingToUpload. onCleared removes that observer.
 */
package com.fendavia.fendavia.viewmodels

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.fendavia.fendavia.data.BackupRecord
import com.fendavia.fendavia.data.BackupRecordRepository
import com.fendavia.fendavia.utilities.shouldFileBeBackedUp
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BackupViewModel(private val backupRecordRepository: BackupRecordRepository) : ViewModel() {
    private val viewModelJob = Job()
    /**
     * Coroutines launched here run on the main thread, where the LiveData value setter must be
     * called.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    val records: LiveData<List<BackupRecord>> = backupRecordRepository.getAll()

    /**
     * Has no value until recalculate has run and records has emitted at least once.
     */
    val numberOfFilesWaitingToUpload = MutableLiveData<Int>()

    private var recordsObserver: Observer<List<BackupRecord>>? = null

    fun recalculate() {
        viewModelScope.launch {
            val totalSize = getTotalFilesCount()
            // Each emitted record list recomputes the pending count against the file total taken
            // once at launch; e.g. 10 files and 7 records gives 3. The observer of an earlier call
            // is replaced.
            recordsObserver?.let { records.removeObserver(it) }
            recordsObserver = Observer<List<BackupRecord>> { records ->
                // Never report a negative number of pending files
                numberOfFilesWaitingToUpload.value = maxOf(totalSize - records.size, 0)
            }.also { records.observeForever(it) }
        }
    }

    override fun onCleared() {
        recordsObserver?.let { records.removeObserver(it) }
    }

    /**
     * Returns 0 when there is no Camera folder or when listFiles yields null.
     */
    private fun getTotalFilesCount(): Int {
        val cameraDir = getCameraDirectory()
        return cameraDir?.listFiles { _, fileName -> shouldFileBeBackedUp(fileName) }?.size ?: 0
    }

    private fun getCameraDirectory(): File? {
        var cameraDirectory: File? = null
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        // Takes the first entry named Camera in any letter case; the result stays null when
        // nothing matches or DCIM cannot be listed.
        picturesDir.listFiles { _, fileName -> fileName.equals("Camera", ignoreCase = true) }?.run {
            cameraDirectory = this.getOrNull(0)
        }
        return cameraDirectory
    }
}
