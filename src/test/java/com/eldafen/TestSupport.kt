/*
 * Helpers for Robolectric UI tests. They locate the navigation host and its current fragment, find
 * a TextView by its exact text anywhere under a view, and poll a condition while draining the main
 * looper.
 */
package com.eldafen

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.R
import org.robolectric.shadows.ShadowLooper

fun FragmentActivity.navHost(): NavHostFragment {
    // Idling first lets pending fragment transactions posted to the main looper run before the
    // host is looked up.
    ShadowLooper.idleMainLooper()
    return supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
}

fun FragmentActivity.currentScreen(): Fragment? = navHost().childFragmentManager.primaryNavigationFragment

fun View.findText(text: String): TextView? = when {
    // The match is on the whole text, compared as a String, so partial matches don't count.
    this is TextView && this.text.toString() == text -> this
    // The search is depth-first, taking children in order, and the first match wins. An empty
    // group yields null.
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
    else -> null
}

/** Idles the main looper until the condition holds, for work that the app runs on its own threads. */
fun waitFor(condition: () -> Boolean) {
    // The deadline is 10 seconds. Past it, check throws IllegalStateException with the message
    // below.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        // Sleeping gives the app's background threads time to run, and each idle then delivers
        // whatever they posted to the main looper.
        Thread.sleep(10)
        ShadowLooper.idleMainLooper()
    }
}
