/*
 * Reads the flag on every access, so a change to applicationInfo.flags at runtime is seen at once.
 */
package com.garviren.dwzy.config.debug

import android.content.pm.ApplicationInfo

import com.android.base.application.BaseApp

object DebugSwitch {
    /** Whether the app is debuggable. */
    @JvmStatic
    val isDebug: Boolean
        get() = (BaseApp.instance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
