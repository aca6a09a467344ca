/*
 * Supplies the app's network state source and the types it reports. createProvider picks a
 * callback-based provider on API 24 and up, and a broadcast-based one below that. Both report
 * NetworkState values to listeners registered through addListener, and getNetworkState can also be
 * read on demand.
 */
package com.eldafen.connectivity.base

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import com.eldafen.connectivity.ConnectivityProviderImpl
import com.eldafen.connectivity.ConnectivityProviderLegacyImpl

interface ConnectivityProvider {

    interface ConnectivityStateListener {
        fun onConnectionStateChanged(state: NetworkState)
    }

    /**
     * The listener gets the current state at once, then every change.
     */
    fun addListener(listener: ConnectivityStateListener)

    fun getNetworkState(): NetworkState

    sealed class NetworkState {

        /**
         * There is a single instance, so callers and tests can compare a state with it by
         * equality.
         */
        object NotConnectedState : NetworkState()

        /**
         * hasInternet is fixed when the state is built. ConnectedLegacy reads
         * isConnectedOrConnecting once, in its constructor, so later changes to the NetworkInfo
         * object don't change the stored value.
         */
        sealed class ConnectedState(val hasInternet: Boolean) : NetworkState() {

            /**
             * The default network is available.
             */
            class Connected : ConnectedState(true)

            /**
             * Has internet only while the network is connected or connecting.
             */
            class ConnectedLegacy(val networkInfo: NetworkInfo) : ConnectedState(networkInfo.isConnectedOrConnecting)
        }
    }

    companion object {
        /**
         * The network callback provider where registerDefaultNetworkCallback exists (API 24+),
         * else the CONNECTIVITY_ACTION broadcast one.
         */
        fun createProvider(context: Context): ConnectivityProvider {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ConnectivityProviderImpl(cm)
            } else {
                ConnectivityProviderLegacyImpl(context, cm)
            }
        }
    }
}
