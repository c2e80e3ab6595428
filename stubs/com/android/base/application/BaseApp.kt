// Stand-in for the base library (com.android.base), which can't be had: the Application base class.
package com.android.base.application

import android.app.Application

open class BaseApp : Application() {
    override fun onCreate() {
        app = this
        super.onCreate()
    }

    /** The app's English name: the last part of its own package. */
    open fun appEngName(): String = packageName.substringAfterLast('.')

    companion object {
        private lateinit var app: BaseApp

        @JvmStatic
        fun instance(): BaseApp = app
    }
}

fun strategy(): BaseApp = BaseApp.instance()
