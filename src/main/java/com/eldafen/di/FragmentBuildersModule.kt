/*
 * Dagger module that generates an injector subcomponent for each of the three listed fragments, so
 * AndroidSupportInjection.inject in BaseFragment can fill their @Inject fields.
 */
package com.eldafen.di

import com.eldafen.ui.notice.NoticeFragment
import com.eldafen.ui.tutorial.TutorialFragment
import com.eldafen.ui.webView.WebViewFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
internal abstract class FragmentBuildersModule {

    @ContributesAndroidInjector
    abstract fun contributeTutorialFragment(): TutorialFragment

    @ContributesAndroidInjector
    abstract fun contributeNoticeFragment(): NoticeFragment

    @ContributesAndroidInjector
    abstract fun contributeWebViewFragment(): WebViewFragment
}
