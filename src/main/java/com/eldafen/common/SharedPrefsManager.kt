/*
 * Persists whether the tutorial has been shown, as a boolean in one private SharedPreferences file
 * that is reopened from the injected context on each call.
 */
package com.eldafen.common

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

class SharedPrefsManager @Inject constructor(private val context: Context) {

    companion object {
        const val TUTORIAL_SHOWN = "tutorial_shown"
    }

    private val APP_PREFERENCES = "eldafen_preferences"

    private fun getGlobalProperties(context: Context): SharedPreferences = context
        .getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)

    private fun putBoolean(key: String, value: Boolean) {
        // apply() writes to disk asynchronously, but later reads in this process already see the
        // new value.
        getGlobalProperties(context).edit().putBoolean(key, value).apply()
    }

    private fun getBoolean(key: String, defValue: Boolean): Boolean =
        getGlobalProperties(context).getBoolean(key, defValue)

    fun setTutorialShown(shown: Boolean) {
        putBoolean(TUTORIAL_SHOWN, shown)
    }

    /**
     * Returns false until setTutorialShown has stored a value.
     */
    fun isTutorialShown() = getBoolean(TUTORIAL_SHOWN, false)
}
