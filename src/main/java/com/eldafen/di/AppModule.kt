/*
 * Dagger module that supplies app-wide singletons built from the Application: the
 * SharedPrefsManager and the FirebaseAnalytics instance, each created once per component and
 * shared by every place that injects it.
 */
package com.eldafen.di

import android.app.Application
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldafen.common.SharedPrefsManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {

    @Provides
    @Singleton
    fun provideSharedPrefsManager(context: Application): SharedPrefsManager {
        return SharedPrefsManager(context)
    }

    @Singleton
    @Provides
    fun provideFirebaseAnalytics(context: Application): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(context)
}
