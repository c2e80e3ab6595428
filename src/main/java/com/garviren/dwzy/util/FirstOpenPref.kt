/*
 * Stores the first-open flag under "firstopen"; it reads true until setFirstOpen writes false.
 */
package com.garviren.dwzy.util

import com.android.base.helper.Pref

object FirstOpenPref {

    @JvmStatic
    fun isFirstOpen(): Boolean = Pref.getBoolean("firstopen", true)

    fun setFirstOpen(value: Boolean) {
        Pref.edit().putBoolean("firstopen", value).apply()
    }
}
