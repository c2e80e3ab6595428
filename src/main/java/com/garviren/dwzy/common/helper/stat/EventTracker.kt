package com.garviren.dwzy.common.helper.stat

import android.util.Log

/** Writes each event to the log; this build has no analytics service. */
object EventTracker {
    @JvmStatic
    fun trackPage(page: String) {
        Log.i("EventTracker", "page $page")
    }

    @JvmStatic
    fun trackClick(page: String, name: String) {
        Log.i("EventTracker", "click $page/$name")
    }
}
