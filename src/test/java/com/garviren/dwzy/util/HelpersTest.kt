/*
 * Robolectric tests of the util helpers. Before each test the Rx computation scheduler is replaced
 * by clock, a TestScheduler, so time-based helpers move only when the test advances it.
 * Main-thread work runs at once on the trampoline, and both schedulers are reset after each test.
 * countdown records every tick in ticks and -1 on completion. apk writes a zip and points
 * applicationInfo.sourceDir at it, so the channel readers see the entries and the comment it
 * holds.
 */
package com.garviren.dwzy.util

import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.android.base.helper.Pref
import com.eujnm.xxfd.R
import com.garviren.dwzy.AppTest
import com.garviren.dwzy.about_cocos.pager.login.LoginActivity
import com.garviren.dwzy.ids.ResIds
import com.garviren.dwzy.remote.model.VmConf

import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.io.File
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class HelpersTest : AppTest() {
    private val clock = TestScheduler()
    private val ticks = mutableListOf<Long>()
    private val countdown = object : CountdownTimer.CountdownCallback<Long> {
        override fun onNext(t: Long) {
            ticks.add(t)
        }

        override fun onComplete() {
            ticks.add(-1)
        }

        override fun onError() {}
    }

    @Before
    fun useTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetClock() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** Installs an APK holding the given channel sources. */
    private fun apk(comment: String?, vararg entries: Pair<String, String>) {
        val file = File.createTempFile("app", ".apk")
        ZipOutputStream(file.outputStream()).use { zip ->
            (entries.toList() + ("classes.dex" to "")).forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name))
                // Every APK also gets an empty classes.dex entry after the given sources.
                zip.write(text.toByteArray())
            }
            // The zip comment is one channel source; null writes no comment.
            zip.setComment(comment)
        }
        app.applicationInfo.sourceDir = file.path
    }

    @Test
    fun activityStackClosesTrackedScreens() {
        val gone = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val open = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // A destroyed screen has left ActivityStack, so finishAll leaves it alone while the live
        // one finishes; finishAllActivities(false) also finishes a screen opened afterwards.
        gone.destroy()
        ActivityStack.finishAll()
        assertTrue(open.isFinishing)
        assertFalse(gone.get().isFinishing)
        val next = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ActivityStack.finishAllActivities(false)
        assertTrue(next.isFinishing)
    }

    @Test
    fun clickThrottleWaitsForASecondWithoutClicks() {
        var clicks = 0
        val click = object : ClickThrottle.OnClickCallback {
            override fun onClick() {
                clicks++
            }
        }
        val throttle = ClickThrottle()
        // The first click passes. Clicks 800 ms apart never leave a quiet second, so the three
        // that follow are dropped. After a full second without clicks, the next click passes
        // again.
        throttle.handleClick(click)
        repeat(3) {
            clock.advanceTimeBy(800, MILLISECONDS)
            throttle.handleClick(click)
        }
        assertEquals(1, clicks)
        clock.advanceTimeBy(1, SECONDS)
        throttle.handleClick(click)
        assertEquals(2, clicks)
    }

    @Test
    fun countdownTicksDownThenCompletes() {
        // A start of 3 emits 3 at once, then 2, 1 and 0 a second apart, then completes, so three
        // seconds of clock are enough.
        CountdownTimer.createCountdown().startCountdown(3, countdown)
        clock.advanceTimeBy(3, SECONDS)
        assertEquals(listOf(3L, 2, 1, 0, -1), ticks)
    }

    @Test
    fun countdownStopsOnDisposeAndNeverStartsAtZero() {
        val timer = CountdownTimer.createCountdown()
        // A start of 0 emits nothing. The start of 3 emits 3 at once and 2 after one second, and
        // dispose stops the remaining ticks.
        timer.startCountdown(0, countdown)
        timer.startCountdown(3, countdown)
        clock.advanceTimeBy(1, SECONDS)
        timer.dispose()
        clock.advanceTimeBy(5, SECONDS)
        assertEquals(listOf(3L, 2), ticks)
    }

    @Test
    fun earnToastShowsAmounts() {
        fun shown(type: Int): List<CharSequence> {
            // With amounts 500 and 150, type 1 shows 5 and 1.5, type 2 shows 1, and type 3 leaves
            // both lines empty.
            EarnToastView.showEarnToast(type, 500, 150)
            val view = ShadowToast.getLatestToast().view!!
            return listOf(R.id.title, R.id.sub_title).map { view.findViewById<TextView>(it)!!.text }
        }
        fun colour(text: CharSequence) = (text as Spanned).let { span ->
            span.getSpans(0, span.length, ForegroundColorSpan::class.java).single().let {
                listOf(it.foregroundColor, span.getSpanStart(it), span.getSpanEnd(it))
            }
        }
        val first = shown(1)
        assertEquals(listOf("最高可赚5元", "本次获得1.5元"), first.map { it.toString() })
        // Only the amount is coloured: characters 4 up to 8 of 本次获得1.5元 are "1.5元".
        assertEquals(listOf(Color.parseColor("#FFEE35"), 4, 8), colour(first[1]))
        val second = shown(2)
        assertEquals(listOf("恭喜获得奖励", "已存入1元，继续加油"), second.map { it.toString() })
        // In 已存入1元 the coloured span runs from 3 up to 5, covering "1元".
        assertEquals(listOf(Color.parseColor("#FF4739"), 3, 5), colour(second[1]))
        assertEquals(listOf("", ""), shown(3).map { it.toString() })
    }

    @Test
    fun exceptionsReachCrashServerOutsideDebug() {
        // With the debuggable flag set, a report must not reach the crash server even after 1.5 s;
        // once the flag is cleared, the next report must arrive.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        ExceptionReporter.reportException(RuntimeException("debug"))
        Thread.sleep(1500)
        assertFalse("830" in server.crashReports)
        app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        ExceptionReporter.reportException(RuntimeException("release"))
        waitFor { "830" in server.crashReports }
    }

    @Test
    fun firstOpenFlag() {
        // A fresh Pref reports a first open, and setting it false is read back at once.
        assertTrue(FirstOpenPref.isFirstOpen())
        FirstOpenPref.setFirstOpen(false)
        assertFalse(FirstOpenPref.isFirstOpen())
    }

    @Test
    fun marketChannelTakesTheFirstSourceThatAnswers() {
        // With no channel source in the APK, the default channel is returned. Each later APK adds
        // a source that must win over the earlier ones: META-INF/market_m gives m,
        // assets/packer.properties outranks it, the zip comment outranks both, and
        // META-INF/channel, trimmed, outranks all.
        assertEquals("ALIYUN_MAN_CHANNEL", MarketChannel.getMarketChannel(app))
        val sources = mutableListOf("META-INF/market_m" to "")
        apk(null, *sources.toTypedArray())
        assertEquals("m", MarketChannel.getMarketChannel(app))
        sources.add("assets/packer.properties" to "channel=p")
        apk(null, *sources.toTypedArray())
        assertEquals("p", MarketChannel.getMarketChannel(app))
        apk("t", *sources.toTypedArray())
        assertEquals("t", MarketChannel.getMarketChannel(app))
        apk("t", "META-INF/channel" to " own \n", *sources.toTypedArray())
        assertEquals("own", MarketChannel.getMarketChannel(app))
    }

    @Test
    fun marketChannelKeepsTheFirstMarket() {
        // The channel follows the current APK, but the first market is kept: after the second APK,
        // the channel is "second" and the market is still "first".
        apk("first")
        MarketChannel.getMarketChannel(app)
        apk("second")
        assertEquals("second", MarketChannel.getMarketChannel(app))
        assertEquals(listOf("second", "first"), listOf(Pref.getString("channel"), Pref.getString("market")))
    }

    @Test
    fun qqGroupOpensTheLinkOrCopiesTheNumber() {
        // A non-empty key starts an activity with the k= parameter and returns true. An empty key
        // copies the conf's qq number, shows a toast and returns false.
        assertTrue(QqGroupOpener.openQqGroup(host, "abc"))
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("k%3Dabc"))
        VmConf.conf = VmConf("778899", null)
        assertFalse(QqGroupOpener.openQqGroup(host, ""))
        assertEquals("778899", clipboard())
        assertEquals("已复制QQ群号", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun containsDigit() {
        assertFalse(TextPatterns.containsDigit("abc"))
        assertTrue(TextPatterns.containsDigit("a1c"))
        // A null string counts as having no digit.
        assertFalse(TextPatterns.containsDigit(null))
    }

    @Test
    fun userAgentOnlyInTheAppsOwnPackage() {
        assertTrue(UserAgentCache.getUserAgent()!!.isNotEmpty())
        // Once packageName no longer matches the app's own package, the user agent becomes an
        // empty string.
        app.applicationInfo.packageName = "other.app"
        assertEquals("", UserAgentCache.getUserAgent())
    }

    @Test
    fun slotIdsOfTheDefaultVariant() {
        // The default variant's seven slot ids are consecutive numbers.
        assertEquals(listOf(1003073, 1003074, 1003075, 1003076, 1003077, 1003078, 1003079),
            with(ResIds) { listOf(idSlotB, idSlotC, idSlotD, idSlotE, idSlotF, idSlotG, idSlotH) })
    }
}
