/*
 * Checks a first launch end to end. The Application must be the app's own class, and MainActivity
 * must get a ViewModelFactory by injection. The tutorial flag must still be unset, and the notice
 * fragment must be current, visible and holding the same factory instance as the activity.
 */
package com.eldafen.ui

import com.eldafen.EldafenApp
import com.eldafen.currentScreen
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

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstLaunchIsInjectedByTheAppComponentAndShowsTheNotice() {
        assertTrue(RuntimeEnvironment.getApplication() is EldafenApp)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertTrue(activity.viewModelFactory is ViewModelFactory)
        // A fresh Robolectric environment has empty preferences, so the flag reads as unset.
        assertFalse(activity.sharedPrefsManager.isTutorialShown())
        val notice = activity.currentScreen() as NoticeFragment
        // assertSame shows that activity and fragment received one factory object from the graph,
        // not two equal ones.
        assertSame(activity.viewModelFactory, notice.viewModelFactory)
        assertTrue(notice.requireView().isShown)
    }
}
