/*
 * Keeps a shared list of activities: push adds one, pop removes it if present, and either finish
 * method calls finish on every listed activity and then empties the list.
 */
package com.garviren.dwzy.util

import android.app.Activity

import java.util.ArrayList

class ActivityStack {
    fun push(aty: Activity) {
        activities.add(aty)
    }

    fun pop(aty: Activity) {
        if (activities.contains(aty)) {
            activities.remove(aty)
        }
    }

    companion object {
        private val instance = ActivityStack()
        /**
         * The list sits in the companion object, so every instance, including the one getInstance
         * returns, works on the same list.
         */
        private val activities: MutableList<Activity> = ArrayList()

        fun finishAll() {
            val size = activities.size
            var index = 0
            while (index < size) {
                activities[index].finish()
                index++
            }
            // The list is cleared only after the loop, so the indices stay valid while each
            // activity is finished.
            activities.clear()
        }

        @JvmStatic
        fun finishAllActivities(isMainFinished: Boolean) {
            val size = activities.size
            var index = 0
            while (index < size) {
                activities[index].finish()
                index++
            }
            activities.clear()
        }

        fun getInstance(): ActivityStack {
            return instance
        }
    }
}
