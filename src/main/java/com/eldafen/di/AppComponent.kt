/*
 * Declares the root dependency graph. The builder takes the Application as a bound instance, and
 * build() assembles the listed modules. @Singleton-scoped bindings live as long as the component,
 * and inject fills EldafenApp's injected members.
 */
package com.eldafen.di

import android.app.Application
import com.eldafen.EldafenApp
import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

/**
 * Root of the graph; DaggerAppComponent, kept in the sources, is its implementation.
 */
@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        ActivityModule_ContributeMainActivity::class,
        FragmentBuildersModule::class,
        ViewModelModule::class
    ]
)
interface AppComponent {

    @Component.Builder
    interface Builder {
        /**
         * The Application passed here becomes injectable by any binding in the graph, and it has
         * to be supplied before build().
         */
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

    fun inject(app: EldafenApp)
}
