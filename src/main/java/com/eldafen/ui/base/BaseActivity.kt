/*
 * Base activity that injects itself through dagger-android and hands out activity-scoped
 * ViewModels made by the injected factory.
 */
package com.eldafen.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.android.AndroidInjection
import javax.inject.Inject

open class BaseActivity : AppCompatActivity() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so fields are set before restored fragments are
        // recreated inside it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    protected fun <T : ViewModel> getViewModel(cls: Class<T>): T {
        return ViewModelProvider(this, viewModelFactory)[cls]
    }

}
