/*
 * Caches the default WebView user agent string. It returns an empty string when the running
 * package differs from the package AppIdentity gives.
 */
package com.garviren.dwzy.util

import android.annotation.SuppressLint
import android.webkit.WebView

import com.android.base.application.BaseApp
import com.android.base.helper.ThreadHelper
import com.android.base.text.TextCheck
import com.garviren.dwzy.data.AppIdentity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

object UserAgentCache {

    private var userAgent: String? = null

    @SuppressLint("CheckResult")
    fun getUserAgent(): String? {
        val packageName = BaseApp.instance().applicationInfo.packageName
        if (packageName != AppIdentity.getAppPackage(BaseApp.instance())) {
            return ""
        }

        // On the main thread the agent is read at once. Off it, the read is posted to the main
        // thread, so this call returns the still-empty cache and a later call gets the value.
        if (TextCheck.isEmpty(userAgent)) {
            if (ThreadHelper.isMainThread()) {
                try {
                    // If creating the WebView fails, the error is printed and the cache stays
                    // empty, so the next call tries again.
                    userAgent = WebView(BaseApp.instance()).settings.userAgentString
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // A WebView has to be created on the main thread.
                Observable.just(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        try {
                            userAgent = WebView(BaseApp.instance()).settings.userAgentString
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            }
        }

        return userAgent
    }
}
