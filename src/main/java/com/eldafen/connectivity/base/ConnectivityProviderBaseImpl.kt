/*
 * Handles listener bookkeeping for the connectivity providers. A subclass starts watching the
 * network in subscribe, which runs when the first listener arrives, and reports changes through
 * dispatchChange, which posts each state to every registered listener on the main looper.
 */
package com.eldafen.connectivity.base

import android.os.Handler
import android.os.Looper
import com.eldafen.connectivity.base.ConnectivityProvider.ConnectivityStateListener
import com.eldafen.connectivity.base.ConnectivityProvider.NetworkState

abstract class ConnectivityProviderBaseImpl : ConnectivityProvider {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Being a set, adding the same listener twice keeps one entry, though that listener is sent
     * the current state each time.
     */
    private val listeners = mutableSetOf<ConnectivityStateListener>()

    override fun addListener(listener: ConnectivityStateListener) {
        if (listeners.isEmpty()) {
            subscribe()
        }
        listeners.add(listener)
        // The first state goes out directly on the calling thread rather than through the handler,
        // so the listener has it before addListener returns.
        listener.onConnectionStateChanged(getNetworkState())
    }

    /**
     * Network callbacks come on other threads and listeners touch views, so every listener is
     * called on the main thread.
     */
    protected fun dispatchChange(state: NetworkState) {
        handler.post {
            for (listener in listeners) {
                listener.onConnectionStateChanged(state)
            }
        }
    }

    protected abstract fun subscribe()

    protected abstract fun unsubscribe()
}
