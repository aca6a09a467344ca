/*
 * Reports network state through the platform's default-network callback, forwarding availability
 * and loss to the base class through dispatchChange. subscribe registers one shared callback
 * instance and unsubscribe removes that same instance, so unsubscribe should follow a subscribe.
 */
package com.eldafen.connectivity

import android.net.ConnectivityManager
import android.net.Network
import com.eldafen.connectivity.base.ConnectivityProvider.NetworkState
import com.eldafen.connectivity.base.ConnectivityProviderBaseImpl

class ConnectivityProviderImpl(private val cm: ConnectivityManager) : ConnectivityProviderBaseImpl() {

    private val networkCallback = ConnectivityCallback()

    override fun subscribe() = cm.registerDefaultNetworkCallback(networkCallback)

    override fun unsubscribe() = cm.unregisterNetworkCallback(networkCallback)

    /**
     * Any non-null capabilities for the active network count as connected; with no active network
     * or no capabilities the state is NotConnectedState.
     */
    override fun getNetworkState(): NetworkState = cm.getNetworkCapabilities(cm.activeNetwork)?.let { NetworkState.ConnectedState.Connected() } ?: NetworkState.NotConnectedState

    private inner class ConnectivityCallback : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) = dispatchChange(NetworkState.ConnectedState.Connected())

        override fun onLost(network: Network) = dispatchChange(NetworkState.NotConnectedState)
    }

}
