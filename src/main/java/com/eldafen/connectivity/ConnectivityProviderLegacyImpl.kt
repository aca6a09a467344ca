/*
 * Tracks connectivity with connectivity-change broadcasts, turning each one into a NetworkState
 * that is passed to dispatchChange. getNetworkState reads the active network info on demand.
 * subscribe registers the single receiver instance and unsubscribe removes it, so the two calls
 * must pair up.
 */
package com.eldafen.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.eldafen.connectivity.base.ConnectivityProvider.NetworkState
import com.eldafen.connectivity.base.ConnectivityProviderBaseImpl

class ConnectivityProviderLegacyImpl(private val context: Context, private val cm: ConnectivityManager) : ConnectivityProviderBaseImpl() {

    private val receiver = ConnectivityReceiver()

    override fun subscribe() {
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun unsubscribe() =
        context.unregisterReceiver(receiver)

    /**
     * Any active network info, even one that is not yet connected, is wrapped as ConnectedLegacy.
     */
    override fun getNetworkState(): NetworkState =
        cm.activeNetworkInfo?.let { activeNetwork -> NetworkState.ConnectedState.ConnectedLegacy(activeNetwork) } ?: NetworkState.NotConnectedState

    private inner class ConnectivityReceiver() : BroadcastReceiver() {

        override fun onReceive(c: Context, intent: Intent) {
            // we apply a little heuristic here to ensure that we notify client about real connectivity state

            val currentNetworkInfo = cm.activeNetworkInfo
            val otherNetworkInfo = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)

            val state = when {
                // An active network that is connected or connecting is reported as is.
                currentNetworkInfo?.isConnectedOrConnecting == true -> {
                    NetworkState.ConnectedState.ConnectedLegacy(currentNetworkInfo)
                }
                // Reached only when the active network is neither connected nor connecting, so a
                // mismatch means the broadcast's network is connecting or connected, and that info
                // is reported.
                currentNetworkInfo != null && otherNetworkInfo != null && currentNetworkInfo.isConnectedOrConnecting != otherNetworkInfo.isConnectedOrConnecting -> {
                    NetworkState.ConnectedState.ConnectedLegacy(otherNetworkInfo)
                }
                else -> {
                    (currentNetworkInfo ?: otherNetworkInfo)?.let { NetworkState.ConnectedState.ConnectedLegacy(it) }
                    ?: NetworkState.NotConnectedState
                }
            }
            // The fallback branch still gives ConnectedLegacy whenever either info exists, even a
            // disconnected one; NotConnectedState is sent only when both are null.
            dispatchChange(state)
        }
    }
}
