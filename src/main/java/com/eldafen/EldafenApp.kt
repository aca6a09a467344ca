/*
 * Application entry point that builds the Dagger component in onCreate and gives its dispatching
 * injector to Android components.
 */
package com.eldafen

import android.app.Application
import com.eldafen.di.DaggerAppComponent
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class EldafenApp : Application(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate() {
        super.onCreate()
        // Injection must run before any component asks for androidInjector, since the lateinit
        // field is unset until then.
        DaggerAppComponent.builder()
            .application(this)
            .build()
            .inject(this)
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector
}
