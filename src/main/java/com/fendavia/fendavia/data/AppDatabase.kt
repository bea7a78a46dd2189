/*
 * Room database over four tables, with Uri columns stored through Converter. The companion hands
 * out one lazily built instance, which the repositories use to reach the DAOs.
 */
package com.fendavia.fendavia.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.fendavia.fendavia.utilities.DATABASE_NAME

/**
 * Schema version 1 with no exported schema file; raising the version needs a Room migration, or
 * opening an existing database fails.
 */
@Database(
    entities = [DownloadRequest::class, DownloadRecord::class, UploadRequest::class, BackupRecord::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(Converter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun downloadRequestDao(): DownloadRequestDao
    abstract fun downloadRecordDao(): DownloadRecordDao
    abstract fun uploadRequestDao(): UploadRequestDao
    abstract fun backupRequestDao(): BackupRecordDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // Double-checked locking, so every caller shares one database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        /**
         * Uses the application context, so the cached instance keeps no Activity alive.
         */
        private fun buildDatabase(context: Context): AppDatabase {
            // Room finds AppDatabase_Impl by name.
            return Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME).build()
        }
    }
}
