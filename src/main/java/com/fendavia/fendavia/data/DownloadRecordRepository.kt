/*
 * Keeps one shared repository over the download-record DAO for the whole process. Reads pass
 * straight through, while inserts and deletes run on the IO dispatcher so suspending callers do
 * not block their own thread.
 */
package com.fendavia.fendavia.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadRecordRepository private constructor(private val downloadRecordDao: DownloadRecordDao) {

    fun getAll() = downloadRecordDao.getAll()

    suspend fun deleteRecord(vararg records: DownloadRecord) = withContext(Dispatchers.IO) {
        downloadRecordDao.delete(*records)
    }

    suspend fun insertRecord(vararg records: DownloadRecord) = withContext(Dispatchers.IO) {
        downloadRecordDao.insert(*records)
    }

    companion object {
        @Volatile
        private var instance: DownloadRecordRepository? = null

        fun getInstance(context: Context): DownloadRecordRepository {
            // The volatile read lets callers skip the lock once the repository is built, and the
            // second null check inside the lock stops two threads that both saw null from building
            // two repositories.
            return instance ?: synchronized(this) {
                instance ?: buildRepository(context).also { instance = it }
            }
        }

        private fun buildRepository(context: Context): DownloadRecordRepository {
            return DownloadRecordRepository(AppDatabase.getInstance(context).downloadRecordDao())
        }
    }
}
