// Stand-in for the base library's preferences helper: the app's default SharedPreferences.
package com.android.base.helper

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.android.base.application.BaseApp

object Pref {
    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(BaseApp.instance())

    @JvmStatic
    fun getBoolean(key: String, default: Boolean) = prefs().getBoolean(key, default)

    @JvmStatic
    fun getString(key: String): String? = prefs().getString(key, null)

    @JvmStatic
    fun edit(): SharedPreferences.Editor = prefs().edit()
}
