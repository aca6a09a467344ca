/*
 * Robolectric tests for the connectivity providers. They cover which implementation createProvider
 * picks by SDK level and how the callback provider reports its initial state and later callback
 * events to two listeners. They also cover which NetworkInfo the broadcast provider reports when
 * the active network and the broadcast disagree. listener checks that every call runs on the main
 * looper and appends each state in arrival order to states, so counts and order can be asserted.
 */
package com.eldafen.connectivity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Looper
import com.eldafen.common.hasInternet
import com.eldafen.connectivity.base.ConnectivityProvider
import com.eldafen.connectivity.base.ConnectivityProvider.NetworkState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class ConnectivityProviderTest {

    private val app = RuntimeEnvironment.getApplication()
    private val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Each state delivered to listener is appended here, in arrival order.
     */
    private val states = mutableListOf<NetworkState>()
    private val listener = object : ConnectivityProvider.ConnectivityStateListener {
        override fun onConnectionStateChanged(state: NetworkState) {
            // A state delivered on any thread other than the main one fails the test right here.
            assertSame(Looper.getMainLooper(), Looper.myLooper())
            states.add(state)
        }
    }

    /**
     * Builds an available Wi-Fi NetworkInfo whose detailed state and connected flag both follow
     * the argument. Two calls with the same argument still give distinct objects, which the
     * assertSame checks rely on.
     */
    private fun info(connected: Boolean) = ShadowNetworkInfo.newInstance(
        if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, connected
    )

    @Test
    fun createProviderPicksTheCallbackProviderFromApi24AndTheBroadcastOneBelow() {
        // The runner's SDK level is high enough for the callback provider to be picked.
        assertTrue(ConnectivityProvider.createProvider(app) is ConnectivityProviderImpl)
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to M, one below N, to reach the broadcast branch. The finally block
        // restores it, so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.M)
        try {
            assertTrue(ConnectivityProvider.createProvider(app) is ConnectivityProviderLegacyImpl)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun listenersGetTheCurrentStateAtOnceThenEveryChangeOnTheMainThread() {
        val provider = ConnectivityProvider.createProvider(app)
        provider.addListener(listener)
        // single() also proves that addListener delivered exactly one state synchronously, without
        // any looper idling.
        assertTrue(states.single().hasInternet())
        // Robolectric's shadow exposes the registered default-network callbacks, so the count
        // shows whether subscribe ran.
        assertEquals(1, shadowOf(cm).networkCallbacks.size)
        val second = mutableListOf<NetworkState>()
        provider.addListener(object : ConnectivityProvider.ConnectivityStateListener {
            override fun onConnectionStateChanged(state: NetworkState) { second.add(state) }
        })
        // There is still one callback, because subscribe runs only for the first listener.
        assertEquals(1, shadowOf(cm).networkCallbacks.size)

        val network = cm.activeNetwork!!
        // The loss is reported from a background thread, as a system callback may be. Because it
        // is posted, nothing reaches the listeners until the main looper is idled.
        Thread { shadowOf(cm).networkCallbacks.single().onLost(network) }.apply { start() }.join()
        // This is still only the initial state, which proves the change was posted rather than
        // delivered inline.
        assertEquals(1, states.size)
        ShadowLooper.idleMainLooper()
        assertEquals(NetworkState.NotConnectedState, states.last())
        // The second listener receives the same posted change, since dispatchChange loops over
        // every listener.
        assertEquals(NetworkState.NotConnectedState, second.last())
        // This call comes from the test thread, yet it is still delivered only after idling,
        // because dispatchChange always posts.
        shadowOf(cm).networkCallbacks.single().onAvailable(network)
        ShadowLooper.idleMainLooper()
        assertTrue(states.last().hasInternet())
        // There are three states: the initial one, the loss and the new availability.
        assertEquals(3, states.size)
    }

    @Test
    fun legacyReceiverReportsTheActiveNetworkThenTheBroadcastOneThenWhateverIsLeft() {
        val active = info(connected = true)
        val other = info(connected = false)
        shadowOf(cm).setActiveNetworkInfo(active)
        // The provider is built directly, because createProvider would pick the callback provider
        // at this SDK level.
        ConnectivityProviderLegacyImpl(app, cm).addListener(listener)
        // Sends CONNECTIVITY_ACTION with the given info as EXTRA_NETWORK_INFO, idles so the
        // receiver runs, and returns the newest state.
        val broadcast = { info: NetworkInfo? ->
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info))
            ShadowLooper.idleMainLooper()
            states.last()
        }

        // The broadcast's info is disconnected while the active one is connected, and the test
        // expects the active network's info to be reported.
        val up = broadcast(other) as NetworkState.ConnectedState.ConnectedLegacy
        assertSame(active, up.networkInfo)
        assertTrue(up.hasInternet())

        shadowOf(cm).setActiveNetworkInfo(other)
        // Now the active info is disconnected and the broadcast carries the connected object,
        // which is expected to win.
        val disagreeing = broadcast(active) as NetworkState.ConnectedState.ConnectedLegacy
        assertSame(active, disagreeing.networkInfo)

        // Neither is connected, so the expected fallback is the active network's info, reported
        // with hasInternet false.
        val neither = broadcast(info(connected = false)) as NetworkState.ConnectedState.ConnectedLegacy
        assertSame(other, neither.networkInfo)
        assertFalse(neither.hasInternet())

        shadowOf(cm).setActiveNetworkInfo(null)
        // With no active network and no info in the broadcast, the state is NotConnectedState.
        assertEquals(NetworkState.NotConnectedState, broadcast(null))
        assertFalse(NetworkState.NotConnectedState.hasInternet())
        // There are five states: the initial one plus one per broadcast.
        assertEquals(5, states.size)
    }
}
