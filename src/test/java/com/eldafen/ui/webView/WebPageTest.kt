/*
 * Robolectric tests of the web screen: which URL it loads, its WebView settings, and how the
 * splash and no-connection views change as ConnectivityManager callbacks report loss and return.
 * Network callbacks come from the shadow ConnectivityManager, and view changes are checked only
 * after the main looper is idled. A third test checks that the WebViewClient opens every link
 * through an ACTION_VIEW intent and keeps the page in place.
 */
package com.eldafen.ui.webView

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.R
import com.eldafen.common.SharedPrefsManager
import com.eldafen.currentScreen
import com.eldafen.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    private val app = RuntimeEnvironment.getApplication()
    private val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Compared as an exact string, so any change to parameter order or the empty trailing value
     * fails the tests.
     */
    private val pageUrl = "https://pim-client.visualizer.example/fitting-room?api_token=YOUR_API_TOKEN&&logo_path="

    @Before
    fun tutorialShown() = SharedPrefsManager(app).setTutorialShown(true)

    /**
     * Each test builds a fresh activity, so connectivity state set beforehand, as in the offline
     * test, applies from the first frame.
     */
    private fun launch(): View {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return (activity.currentScreen() as WebViewFragment).requireView()
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE


    @Test
    fun onlineStartLoadsThePageBehindTheSplashAndLaterStatesSwitchTheViews() {
        val root = launch()
        val webView = root.findViewById<WebView>(R.id.web_view)
        assertEquals(pageUrl, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        assertTrue(root.shown(R.id.splash_view_container))
        assertFalse(root.shown(R.id.no_connection_view_container))
        val logo = root.findViewById<View>(R.id.splash_view_container).findViewById<View>(R.id.app_logo)
        // The logo must keep a 2:1 ratio using integer division, for example 300 wide needs 150
        // high.
        assertTrue(logo.width > 0 && logo.height == logo.width / 2)

        val network = cm.activeNetwork!!
        val callbacks = shadowOf(cm).networkCallbacks
        // onLost is fired on a background thread and joined. The splash stays visible until the
        // main looper idles, so the fragment must post its view change to the main thread rather
        // than touch views from the callback.
        Thread { callbacks.forEach { it.onLost(network) } }.apply { start() }.join()
        assertTrue(root.shown(R.id.splash_view_container))
        ShadowLooper.idleMainLooper()
        assertFalse(root.shown(R.id.splash_view_container))
        assertTrue(root.shown(R.id.no_connection_view_container))

        // Once a page load completes, a returning network hides both overlays.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        callbacks.forEach { it.onAvailable(network) }
        ShadowLooper.idleMainLooper()
        assertFalse(root.shown(R.id.no_connection_view_container))
        assertFalse(root.shown(R.id.splash_view_container))

        // A loss followed at once by a return, within one idle, must leave both overlays hidden.
        shadowOf(webView).performNoPageLoadClientCallbacks()
        callbacks.forEach { it.onLost(network) }
        callbacks.forEach { it.onAvailable(network) }
        ShadowLooper.idleMainLooper()
        assertFalse(root.shown(R.id.no_connection_view_container))
        assertFalse(root.shown(R.id.splash_view_container))
    }

    @Test
    fun offlineStartShowsNoConnectionUntilTheNetworkComesBack() {
        // Starting offline must not load the page at all, which the null lastLoadedUrl confirms.
        shadowOf(cm).setDefaultNetworkActive(false)
        val root = launch()
        val webView = root.findViewById<WebView>(R.id.web_view)
        assertTrue(root.shown(R.id.no_connection_view_container))
        assertNull(shadowOf(webView).lastLoadedUrl)

        // Any available network triggers the load, and the splash covers the page while it loads.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        ShadowLooper.idleMainLooper()
        assertFalse(root.shown(R.id.no_connection_view_container))
        assertTrue(root.shown(R.id.splash_view_container))
        assertEquals(pageUrl, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun everyLinkInThePageOpensInAnotherApp() {
        val root = launch()
        val webView = root.findViewById<WebView>(R.id.web_view)
        val client = shadowOf(webView).webViewClient
        val activity = shadowOf(webView.context as MainActivity)
        val link = "https://example.org/product"
        // The query string makes this request's URL differ from link, so each intent assertion can
        // only match the overload that produced it.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("$link?form=request")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        // Both shouldOverrideUrlLoading overloads return true and start an ACTION_VIEW intent. The
        // last assertion shows that the WebView itself never navigated away from the page.
        assertTrue(client.shouldOverrideUrlLoading(webView, link))
        assertEquals(Intent(Intent.ACTION_VIEW, Uri.parse(link)).toUri(0), activity.nextStartedActivity.toUri(0))
        assertTrue(client.shouldOverrideUrlLoading(webView, request))
        assertEquals(Intent(Intent.ACTION_VIEW, request.url).toUri(0), activity.nextStartedActivity.toUri(0))
        assertEquals(pageUrl, shadowOf(webView).lastLoadedUrl)
    }
}
