/*
 * Helpers for building fragments with argument bundles and for checking network states for
 * internet.
 */
package com.eldafen.common

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.eldafen.connectivity.base.ConnectivityProvider

inline fun <reified T : Fragment> newInstance(vararg params: Pair<String, Any?>): T = T::class.java.newInstance().apply {
    arguments = bundleOf(*params)
}

/**
 * Returns false for any state that is not a ConnectedState.
 */
fun ConnectivityProvider.NetworkState.hasInternet(): Boolean =
    (this as? ConnectivityProvider.NetworkState.ConnectedState)?.hasInternet == true
