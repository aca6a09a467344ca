package com.eldafen.di

import androidx.lifecycle.ViewModel
import com.eldafen.ui.MainActivity
import com.eldafen.ui.base.FragmentSharedViewModel
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelFactoryTest {

    private class UnknownViewModel : ViewModel()

    @Test
    fun createsByExactKeyThenByAssignableKeyAndRejectsUnknownClasses() {
        val factory = Robolectric.buildActivity(MainActivity::class.java).setup().get().viewModelFactory

        val exact = factory.create(FragmentSharedViewModel::class.java)
        val assignable = factory.create(ViewModel::class.java)

        assertTrue(assignable is FragmentSharedViewModel)
        assertNotSame(exact, assignable)
        assertThrows(IllegalArgumentException::class.java) { factory.create(UnknownViewModel::class.java) }
    }
}
