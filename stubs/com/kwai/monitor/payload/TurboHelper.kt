// Stand-in for the ad SDK's channel reader: the channel is the installed APK's zip comment.
package com.kwai.monitor.payload

import android.content.Context
import java.util.zip.ZipFile

object TurboHelper {
    @JvmStatic
    fun getChannel(context: Context?): String? = try {
        ZipFile(context!!.applicationInfo.sourceDir).use { it.comment?.trim() }
    } catch (e: Exception) {
        null
    }
}
