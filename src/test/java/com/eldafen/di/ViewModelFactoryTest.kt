/*
 * Checks the activity's injected ViewModel factory and how long observers stay on the shared
 * ViewModel's data. The factory must build by exact class, fall back to a binding assignable to
 * the requested class, and throw for classes with no binding. After leaving the notice and the
 * tutorial, only one observer may remain.
 */
package com.eldafen.di

import android.view.View
import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.R
import com.eldafen.currentScreen
import com.eldafen.ui.MainActivity
import com.eldafen.ui.base.FragmentSharedViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ViewModelFactoryTest {

    /**
     * This class is never bound in the graph, so create has to reject it.
     */
    private class UnknownViewModel : ViewModel()

    @Test
    fun createsByExactKeyThenByAssignableKeyAndRejectsUnknownClasses() {
        /**
         * setup() runs the activity through its lifecycle, so injection has filled
         * viewModelFactory before it is read.
         */
        val factory = Robolectric.buildActivity(MainActivity::class.java).setup().get().viewModelFactory

        val exact = factory.create(FragmentSharedViewModel::class.java)
        /**
         * ViewModel itself has no key, and the test expects the FragmentSharedViewModel bound
         * under an assignable key.
         */
        val assignable = factory.create(ViewModel::class.java)

        assertTrue(assignable is FragmentSharedViewModel)
        /**
         * Two objects come back because create is called directly, with no ViewModelProvider
         * caching in between.
         */
        assertNotSame(exact, assignable)
        assertThrows(IllegalArgumentException::class.java) { factory.create(UnknownViewModel::class.java) }
    }

    @Test
    fun fragmentsLeftBehindStopObservingTheSharedResults() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Continue on the notice, then skip on the tutorial, which ends on the web view screen.
        activity.currentScreen()!!.requireView().findViewById<View>(R.id.notice_btn_continue).performClick()
        activity.currentScreen()!!.requireView().findViewById<View>(R.id.tutorial_btn_skip).performClick()
        ShadowLooper.idleMainLooper()

        // The provider is scoped to the activity, so this is the same instance the fragments
        // shared.
        val shared = ViewModelProvider(activity, activity.viewModelFactory)[FragmentSharedViewModel::class.java].sharedData
        // mObservers is LiveData's private observer map. It is read by reflection so the remaining
        // observers can be counted.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(shared)
        // the notice and the tutorial are gone; only the web view still observes
        assertEquals(1, (observers as SafeIterableMap<*, *>).size())
    }
}
