/*
 * Builds a DownloadManagerViewModel from the request and record repositories obtained through
 * getInstance with the stored context. The modelClass argument is not consulted, and the result is
 * cast unchecked to T.
 */
package com.fendavia.fendavia.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fendavia.fendavia.data.DownloadRecordRepository
import com.fendavia.fendavia.data.DownloadRequestRepository

class DownloadManagerViewModelFactory(private val context: Context) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DownloadManagerViewModel(
            DownloadRequestRepository.getInstance(context),
            DownloadRecordRepository.getInstance(context)
        ) as T
    }
}
