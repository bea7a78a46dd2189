/*
 * Holds the currently selected tab as LiveData, so observers react whenever select is called.
 */
package com.fendavia.fendavia.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AppViewModel : ViewModel() {

    val selected = MutableLiveData<TabType>()

    fun select(tab: TabType) {
        selected.value = tab
    }
}
