package com.eldafen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.R
import org.robolectric.shadows.ShadowLooper

fun FragmentActivity.navHost(): NavHostFragment {
    ShadowLooper.idleMainLooper()
    return supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
}

fun FragmentActivity.currentScreen(): Fragment? = navHost().childFragmentManager.primaryNavigationFragment
