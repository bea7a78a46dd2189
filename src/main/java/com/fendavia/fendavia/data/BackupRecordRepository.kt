/*
 * Wraps BackupRecordDao in a lazily built singleton taken from the AppDatabase singleton; getAll
 * returns the DAO's LiveData unchanged.
 */
package com.fendavia.fendavia.data

import android.content.Context

class BackupRecordRepository private constructor(private val backupRecordDao: BackupRecordDao) {

    fun getAll() = backupRecordDao.getAll()

    companion object {
        @Volatile
        private var instance: BackupRecordRepository? = null

        fun getInstance(context: Context): BackupRecordRepository {
            // Only the first caller builds the repository; later callers get that instance
            // whatever context they pass.
            return instance ?: synchronized(this) {
                instance ?: buildRepository(context).also { instance = it }
            }
        }

        private fun buildRepository(context: Context): BackupRecordRepository {
            return BackupRecordRepository(AppDatabase.getInstance(context).backupRequestDao())
        }
    }
}
