package com.eldafen.ui

import androidx.navigation.fragment.NavHostFragment
import com.R
import com.eldafen.EldafenApp
import com.eldafen.di.ViewModelFactory
import com.eldafen.ui.notice.NoticeFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstLaunchIsInjectedByTheAppComponentAndShowsTheNotice() {
        assertTrue(RuntimeEnvironment.getApplication() is EldafenApp)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        assertTrue(activity.viewModelFactory is ViewModelFactory)
        assertFalse(activity.sharedPrefsManager.isTutorialShown())
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val notice = host.childFragmentManager.primaryNavigationFragment as NoticeFragment
        assertSame(activity.viewModelFactory, notice.viewModelFactory)
        assertTrue(notice.requireView().isShown)
    }
}
