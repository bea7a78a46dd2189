/*
 * Builds an UploadManagerViewModel from the UploadRequestRepository obtained via
 * getInstance(context), casting it to T without checking the requested modelClass.
 */
package com.fendavia.fendavia.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fendavia.fendavia.data.UploadRequestRepository

class UploadManagerViewModelFactory(private val context: Context) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UploadManagerViewModel(
            UploadRequestRepository.getInstance(context)
        ) as T
    }
}
