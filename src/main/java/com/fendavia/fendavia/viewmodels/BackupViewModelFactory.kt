/*
 * Supplies a BackupViewModel backed by the shared BackupRecordRepository for the given context,
 * returning it whatever modelClass is requested.
 */
package com.fendavia.fendavia.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fendavia.fendavia.data.BackupRecordRepository

class BackupViewModelFactory(private val context: Context) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BackupViewModel(BackupRecordRepository.getInstance(context)) as T
    }
}
