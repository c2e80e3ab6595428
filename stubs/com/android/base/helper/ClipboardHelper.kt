// Stand-in for the base library's clipboard and thread helpers.
package com.android.base.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import com.android.base.application.BaseApp
import io.reactivex.schedulers.Schedulers

object ClipboardHelper {
    @JvmStatic
    fun copy(text: String?) {
        val clipboard = BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}

object ThreadHelper {
    @JvmStatic
    fun runAsync(task: Runnable) {
        Schedulers.io().scheduleDirect(task)
    }

    @JvmStatic
    fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()
}
