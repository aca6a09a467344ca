/*
 * Robolectric routes FirebaseAnalytics.logEvent to this shadow, so tests can inspect events
 * instead of sending them. The list lives in the companion object, which means it outlives every
 * instance and test and has to be cleared between tests.
 */
package com.eldafen

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * Test shadow: records each event with the FirebaseAnalytics instance that logged it.
 */
@Implements(FirebaseAnalytics::class)
class ShadowFirebaseAnalytics {

    @RealObject
    private lateinit var realObject: FirebaseAnalytics

    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        // params is dropped, so only the instance and the event name are kept.
        events.add(realObject to name)
    }

    companion object {
        val events = mutableListOf<Pair<FirebaseAnalytics, String>>()
    }
}
