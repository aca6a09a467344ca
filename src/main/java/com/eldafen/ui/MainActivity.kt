/*
 * Hosts the app's navigation and, on first creation, chooses which graph to show: the notice graph
 * until the tutorial-shown flag is set, then the web view graph, with an analytics event logged.
 * The graph is installed by swapping in a new NavHostFragment, and a destination listener is
 * attached once that host's NavController exists.
 */
package com.eldafen.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldafen.common.SharedPrefsManager
import com.eldafen.ui.base.BaseActivity
import javax.inject.Inject

class MainActivity : BaseActivity() {

    @Inject
    lateinit var sharedPrefsManager: SharedPrefsManager

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    private val navDestinationChangedListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        destination.id != R.id.tutorialFragment && destination.id != R.id.webViewFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // On recreation the FragmentManager restores the existing host fragment, so no graph is
        // set again.
        if (savedInstanceState == null) {
            setStartFragment()
        }
    }


    private fun setStartFragment() {
        if (!sharedPrefsManager.isTutorialShown()) {
            setNavigationHostFragment(R.navigation.nav_graph_notice)
        } else {
            firebaseAnalytics.logEvent("webview_started", null)
            setNavigationHostFragment(R.navigation.nav_graph_web_view)
        }
    }


    private val navigationController: NavController
        get() = findNavController(R.id.nav_host_fragment)

    private fun setNavigationHostFragment(graphResId: Int) {
        val host = NavHostFragment.create(graphResId)
        supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, host)
                .setPrimaryNavigationFragment(host)
                .commit()
        // commit() runs asynchronously, so the NavController lookup is posted to the main looper
        // to run after the host fragment's view is attached.
        Handler(Looper.getMainLooper()).post { navigationController.addOnDestinationChangedListener(navDestinationChangedListener) }
    }
}
