/*
 * Binds ViewModelFactory as the app's ViewModelProvider.Factory and contributes
 * FragmentSharedViewModel into the class-keyed provider map that the factory reads.
 */
package com.eldafen.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eldafen.ui.base.FragmentSharedViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
internal abstract class ViewModelModule {

    @Binds
    internal abstract fun bindViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * Each new ViewModel needs a binding like this one, otherwise the factory finds no exact entry
     * for its class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(FragmentSharedViewModel::class)
    protected abstract fun fragmentSharedViewModel(fragmentSharedViewModel: FragmentSharedViewModel): ViewModel
}
