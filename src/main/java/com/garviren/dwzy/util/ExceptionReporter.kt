/*
 * Posts caught exceptions to Bugly crash reports only when DebugSwitch.isDebug is false; in debug
 * they are dropped.
 */
package com.garviren.dwzy.util

import com.garviren.dwzy.config.debug.DebugSwitch
import com.tencent.bugly.crashreport.CrashReport

object ExceptionReporter {
    @JvmStatic
    fun reportException(e: Throwable) {
        if (!DebugSwitch.isDebug) {
            CrashReport.postCatchedException(e)
        }
    }
}
