/*
 * A hidden diagnostics screen and the tap sequence that opens it. attach gives two views listeners
 * that share one buffer, adding '1' or '2' on each tap. When the buffer ends with SEQUENCE, it is
 * cleared and this screen starts, showing version, channel, user id and user agent in one
 * TextView.
 */
package com.garviren.dwzy.about_cocos.pager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.garviren.dwzy.application.App
import com.garviren.dwzy.util.MarketChannel
import com.garviren.dwzy.util.UserAgentCache

/** Shows the app's diagnostic values. */
class EasterAggActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        setContentView(TextView(this).apply {
            text = "版本: $version\n渠道: ${MarketChannel.getMarketChannel(this@EasterAggActivity)}\n" +
                "用户: ${App.userId()}\nUA: ${UserAgentCache.getUserAgent()}"
        })
    }

    companion object {
        private const val SEQUENCE = "1122"

        /** Opens this screen after two taps on view1 followed by two taps on view2. */
        @JvmStatic
        fun attach(activity: Activity, view1: View, view2: View) {
            val taps = StringBuilder()
            // Matching the end rather than the whole buffer absorbs stray taps: after 1,2,1,1,2
            // the buffer ends in 1,1,2, so one more tap on view2 completes 1122. The buffer is
            // only emptied on a match.
            val tap = { key: Char ->
                taps.append(key)
                if (taps.endsWith(SEQUENCE)) {
                    taps.clear()
                    activity.startActivity(Intent(activity, EasterAggActivity::class.java))
                }
            }
            view1.setOnClickListener { tap('1') }
            view2.setOnClickListener { tap('2') }
        }
    }
}
