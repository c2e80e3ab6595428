package com.garviren.dwzy.data

import android.content.Context

import com.eujnm.xxfd.R

object AppIdentity {
    /** The app's own package: the one its resources were built for, whatever package it is installed under. */
    @JvmStatic
    fun getAppPackage(context: Context): String = R::class.java.packageName
}
