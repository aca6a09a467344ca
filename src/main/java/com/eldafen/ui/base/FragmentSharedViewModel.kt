/*
 * Holds the latest shared FragmentResult; share uses setValue, which LiveData allows only on the
 * main thread.
 */
package com.eldafen.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class FragmentSharedViewModel @Inject
constructor() : ViewModel() {
    val sharedData = MutableLiveData<FragmentResult>()

    fun share(result: FragmentResult) {
        sharedData.value = result
    }

}
