package com.garviren.dwzy.util

import android.content.Context

import java.util.zip.ZipFile

object ChannelReader {
    /** The app's own channel: the text of META-INF/channel in the installed APK. */
    @JvmStatic
    fun readChannel(context: Context): String? = try {
        ZipFile(context.applicationInfo.sourceDir).use { zip ->
            zip.getEntry("META-INF/channel")?.let { zip.getInputStream(it).reader().readText() }
        }
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun trimChannel(text: String?): String? = text?.trim()?.ifEmpty { null }
}
