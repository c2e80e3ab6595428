/*
 * Wipes app caches: clearCacheFiles deletes the contents of the internal cache directory and, when
 * it exists, the external one while keeping the directories; clearCacheData drops WebView cookies
 * and web storage.
 */
package com.garviren.dwzy.common.helper

import android.webkit.CookieManager
import android.webkit.WebStorage

import com.android.base.application.BaseApp

object CacheManager {
    @JvmStatic
    fun clearCacheFiles() {
        val app = BaseApp.instance()
        listOfNotNull(app.cacheDir, app.externalCacheDir).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /** Drops the web data the browser screens keep. */
    @JvmStatic
    fun clearCacheData() {
        CookieManager.getInstance().removeAllCookies(null)
        WebStorage.getInstance().deleteAllData()
    }
}
