/*
 * Creates ViewModels from the Dagger map of providers keyed by class, for use by ViewModelProvider
 * in the base activity and fragment.
 */
package com.eldafen.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(
    private val viewModels : Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory
{
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<out ViewModel>? = viewModels[modelClass]
        if (creator == null) {
            // веруоятно класс унаследованый
            for ((key, value) in viewModels) {
                // True when key is modelClass or a subtype of it; e.g. requesting
                // ViewModel::class.java matches the FragmentSharedViewModel entry, the first such
                // entry found during iteration being taken.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        // Provider failures are rethrown wrapped in RuntimeException, while the unknown-class
        // error above is thrown unwrapped.
        try {
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }
}
