/*
 * Robolectric tests of the profile screen, MineActivity, driven as a user would drive it, against
 * the test server that AppTest starts. open launches the screen from the host activity and waits
 * until the nickname is filled. logIn goes through LoginActivity, so screens opened afterwards see
 * a signed-in user. confirm presses the positive button of the latest dialog. Effects across
 * screens are checked through started intents, toasts, the clipboard and Plugin.calls.
 */
package com.garviren.dwzy

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Switch
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.eujnm.xxfd.R
import com.garviren.dwzy.about_cocos.pager.AboutActivity
import com.garviren.dwzy.about_cocos.pager.EasterAggActivity
import com.garviren.dwzy.about_cocos.pager.MineActivity
import com.garviren.dwzy.about_cocos.pager.login.LoginActivity
import com.garviren.dwzy.about_cocos.view.ActionBarView
import com.garviren.dwzy.application.App
import com.garviren.dwzy.common.helper.UrlConfig
import com.garviren.dwzy.remote.model.VmConf
import com.garviren.dwzy.support_tech.browser.BrowserActivity

import org.cocos2dx.javascript.bridge.Plugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

import java.io.File

class MineActivityTest : AppTest() {
    private lateinit var controller: ActivityController<MineActivity>

    /** Opens the screen as the app does and waits for the account to show. */
    private fun open(start: (Context) -> Unit = { MineActivity.start(it) }): MineActivity {
        // The start lambda chooses the extras; the intent it fires is taken back from the shadow
        // app and built into controller, so tests can drive the screen's lifecycle later.
        start(host)
        controller = Robolectric.buildActivity(MineActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Waiting on a non-empty nickname lets the screen's asynchronous start settle before any
        // assertion.
        waitFor { controller.get().view<TextView>(R.id.nickname).text.isNotEmpty() }
        return controller.get()
    }

    private fun logIn() {
        LoginActivity.start(host)
        val login = next(LoginActivity::class.java)
        login.view<View>(R.id.login_btn).performClick()
        // The login screen finishes itself only from onSuccess, so this waits for a successful
        // server round trip.
        waitFor { login.isFinishing }
    }

    private fun confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work the button posted before the test checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun launch() {
        // Starts whatever activity the manifest marks as launcher, so this test also checks that
        // it is the profile screen, with its title and version.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        val nickname = screen.view<TextView>(R.id.nickname)
        // With no stored user the nickname shows the guest label.
        waitFor { nickname.text == "游客" }
        // Child 0 of ActionBarView is the back label and child 1 the title.
        val title = (screen.view<ActionBarView>(R.id.actionbar_title).getChildAt(1) as TextView).text
        assertEquals("个人中心", title)
        assertEquals("V1.0.0", screen.view<TextView>(R.id.update_version).text)
        println("Started ${screen.javaClass.simpleName}: $title, ${nickname.text}")

        val swipe = screen.view<SwipeRefreshLayout>(R.id.home_me_swipe)
        // The refresh listener is private to SwipeRefreshLayout, so reflection fetches it to
        // trigger a refresh without a gesture; the indicator must show at once and clear once
        // loading ends.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(swipe.isRefreshing)
        waitFor { !swipe.isRefreshing }
    }

    @Test
    fun levelLabel() {
        val start = { context: Context -> MineActivity.start(context, 7, 1, 30, 5, -1) }
        // The level label is hidden while anonymous. After logging in, the same extras show "7级",
        // and tapping it calls the plugin and closes the screen.
        assertEquals(View.GONE, open(start).view<View>(R.id.level).visibility)
        logIn()
        val screen = open(start)
        screen.view<TextView>(R.id.level).apply { assertEquals("7级", text) }.performClick()
        assertEquals("openUpgradeView()", Plugin.calls.last())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun copyInviteCode() {
        logIn()
        open().view<View>(R.id.copy_btn).performClick()
        // The invite code is the user id, as User.bindInviteCode shows.
        assertEquals(App.userId(), clipboard())
        assertEquals("已复制邀请码", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun inviteFriend() {
        logIn()
        val screen = open()
        screen.view<View>(R.id.invite_friend).performClick()
        assertEquals(App.userId(), clipboard())
        assertEquals("openWechatShare()", Plugin.calls.last())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun qqGroup() {
        // The conf request from App.onCreate is asynchronous, so the group key must arrive before
        // the screen reads it.
        waitFor { VmConf.instance().qqGroupKey != null }
        val screen = open()
        assertEquals("官方QQ群:123456", screen.view<TextView>(R.id.qq_group).text)
        screen.view<View>(R.id.s3).performClick()
        // With a key, tapping the row starts an activity whose URL ends in the encoded k=groupkey.
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("k%3Dgroupkey"))
        // Without a key, the same tap starts no activity.
        VmConf.conf = VmConf("123456", null)
        open().view<View>(R.id.s3).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun clearCache() {
        // A file left in cacheDir must be gone after the clear-cache row is tapped.
        val file = File(app.cacheDir, "old").apply { writeText("old") }
        open().view<View>(R.id.s4).performClick()
        assertFalse(file.exists())
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun checkUpdate() {
        // versionCode sets what the version endpoint answers. With 1, the row reports no update
        // and the red dot stays hidden; with 2, the dot appears, and confirming the dialog opens
        // the download address.
        server.versionCode = 1
        var screen = open()
        screen.view<View>(R.id.s5).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "当前已是最新版本~" }
        assertEquals(View.GONE, screen.view<View>(R.id.iv_red_point).visibility)
        server.versionCode = 2
        screen = open()
        waitFor { screen.view<View>(R.id.iv_red_point).visibility == View.VISIBLE }
        screen.view<View>(R.id.s5).performClick()
        confirm()
        assertEquals(UrlConfig.host() + "download/app-2.apk", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun webPages() {
        val screen = open()
        // Each row opens BrowserActivity loaded with the matching UrlConfig address.
        mapOf(R.id.kefu to "kefu.html", R.id.s6 to "agreement.html", R.id.s7 to "privacy.html").forEach { (id, page) ->
            screen.view<View>(id).performClick()
            val browser = next(BrowserActivity::class.java)
            assertEquals(UrlConfig.host() + page, shadowOf(browser.content() as WebView).lastLoadedUrl)
        }
    }

    @Test
    fun about() {
        open().view<View>(R.id.s8).performClick()
        // AboutActivity's text ends with " V" plus the versionName.
        assertTrue((next(AboutActivity::class.java).content() as TextView).text.endsWith("V1.0.0"))
    }

    @Test
    fun cancelAccount() {
        logIn()
        val screen = open()
        // Confirming cancellation must clear the stored token and close the screen.
        screen.view<View>(R.id.iv_zhuxiao).performClick()
        confirm()
        waitFor { App.isAnonymous() }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun logInAndOut() {
        val screen = open()
        // While anonymous, both the avatar and the logout icon open LoginActivity rather than a
        // dialog.
        screen.view<View>(R.id.avatar).performClick()
        next(LoginActivity::class.java)
        screen.view<View>(R.id.iv_logout).performClick()
        val login = next(LoginActivity::class.java)
        login.view<View>(R.id.login_btn).performClick()
        waitFor { login.isFinishing }
        // Pausing and resuming lets the screen show the user who just signed in.
        controller.pause().resume()
        waitFor { screen.view<TextView>(R.id.nickname).text.startsWith("玩家") }

        // Once signed in, the logout icon asks first; accepting clears the token at once and the
        // screen finishes.
        screen.view<View>(R.id.iv_logout).performClick()
        confirm()
        assertTrue(App.isAnonymous())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun easterEgg() {
        val screen = open()
        // The taps 1,2,1,1,2 hold no 1122, so nothing starts yet; the sixth tap completes it,
        // because EasterAggActivity matches the end of its tap buffer.
        val taps = listOf(R.id.egg_view1, R.id.egg_view2, R.id.egg_view1, R.id.egg_view1, R.id.egg_view2)
        taps.forEach { screen.view<View>(it).performClick() }
        assertNull(shadowOf(app).nextStartedActivity)
        screen.view<View>(R.id.egg_view2).performClick()
        val text = (next(EasterAggActivity::class.java).content() as TextView).text
        // The test APK carries no channel source, so the default channel shows, and the user id is
        // empty while anonymous.
        assertTrue(text.startsWith("版本: 1.0.0\n渠道: ALIYUN_MAN_CHANNEL\n用户: \nUA: "))
    }

    @Test
    fun switchesAreKept() {
        val ids = listOf(R.id.switch_recommend, R.id.switch_bgmusic, R.id.switch_sound, R.id.switch_bullet)
        val screen = open()
        // Each switch is toggled once. The plugin calls show that the last three went off, so they
        // started on.
        ids.forEach { screen.view<Switch>(it).toggle() }
        assertEquals(listOf("setBackgroundMusic(false)", "setSoundEffect(false)", "setBulletScreen(false)"), Plugin.calls.takeLast(3))
        val reopened = open()
        // The reopened screen shows the toggled states, so each switch is kept across screens.
        assertEquals(listOf(true, false, false, false), ids.map { reopened.view<Switch>(it).isChecked })
    }

    @Test
    fun debugSwitchHidesRows() {
        // Setting FLAG_DEBUGGABLE makes DebugSwitch.isDebug true, which hides the invite and QQ
        // group rows along with their divider lines.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val screen = open()
        listOf(R.id.invite_friend, R.id.line1, R.id.s3, R.id.line2).forEach {
            assertEquals(View.GONE, screen.view<View>(it).visibility)
        }
    }

    @Test
    fun backCloses() {
        val screen = open()
        // Both img_back and the action bar's back label must close the screen.
        screen.view<View>(R.id.img_back).performClick()
        assertTrue(screen.isFinishing)
        val again = open()
        again.view<ActionBarView>(R.id.actionbar_title).getChildAt(0).performClick()
        assertTrue(again.isFinishing)
    }
}
