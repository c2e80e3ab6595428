/*
 * Shows the personal center screen: the account header, an optional level badge, settings
 * switches, and entries for help, legal pages, cache clearing, update checks, logout and account
 * cancellation. The caller passes level data as intent extras, which onCreate stores before the
 * base creation runs, and bindViews later reads them through initView. The account is reloaded on
 * every resume and on pull-to-refresh through loadAccount, which drives the spinner and then
 * updateUserInfo. One version check at creation caches any available update in latestVersion and
 * shows the red dot, so checkUpdate can reuse it. Every request subscribes with the activity's
 * disposable.
 */
package com.garviren.dwzy.about_cocos.pager

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.base.glide.ImageCache
import com.android.base.helper.ClipboardHelper
import com.android.base.helper.Pref
import com.android.base.helper.ThreadHelper
import com.android.base.helper.ToastHelper
import com.android.base.net.exception.ApiException
import com.android.base.view.RadiusImageView
import com.eujnm.xxfd.R
import com.garviren.dwzy.ui.dialog.AccountActions
import com.garviren.dwzy.about_cocos.base.BaseAdaptActivity
import com.garviren.dwzy.about_cocos.pager.login.LoginActivity
import com.garviren.dwzy.about_cocos.view.ActionBarView
import com.garviren.dwzy.application.App
import com.garviren.dwzy.common.helper.UrlConfig
import com.garviren.dwzy.common.helper.CacheManager
import com.garviren.dwzy.config.debug.DebugSwitch
import com.garviren.dwzy.common.helper.stat.EventTracker
import com.garviren.dwzy.data.base.ApiObserver
import com.garviren.dwzy.data.api.ApiClient
import com.garviren.dwzy.media.base.holder.ResourceHolder
import com.garviren.dwzy.util.ActivityStack
import com.garviren.dwzy.util.QqGroupOpener
import com.garviren.dwzy.remote.model.VmAccount
import com.garviren.dwzy.remote.model.VmConf
import com.garviren.dwzy.remote.model.VmVersion
import com.garviren.dwzy.support_tech.browser.BrowserActivity

import org.cocos2dx.javascript.bridge.Plugin

class MineActivity : BaseAdaptActivity() {
    private var refreshLayout: SwipeRefreshLayout? = null
    private var avatarView: RadiusImageView? = null
    private var nicknameView: TextView? = null
    private var inviteCodeView: TextView? = null
    private var adParent: ViewGroup? = null
    private var resourceHolder: ResourceHolder? = null
    private var logoutView: TextView? = null
    private var backView: View? = null
    /**
     * Set only when the startup check finds an update; while it is non-null, checkUpdate opens the
     * dialog without a new request.
     */
    private var latestVersion: VmVersion? = null
    private var redPointView: ImageView? = null
    /**
     * Level fields are filled from intent extras in onCreate; when an extra is missing they get 0,
     * or -1 for progressNew.
     */
    var userLevel: Int = 0
    /**
     * Only the value 1 shows the level badge, and only for a logged-in user; 0 (the default) hides
     * it.
     */
    var isShowProgress: Int = 0
    var levelProgress = 0
    var curExpe: Int = 0
    var levelTextView: TextView? = null
    var progressNew: Int = -1
    var canclick: Boolean = true

    override fun getLayoutResId(): Int {
        return R.layout.home_me
    }

    override fun initView() {
        refreshLayout = findView(R.id.home_me_swipe)
        refreshLayout?.setColorSchemeResources(R.color.color)
        refreshLayout?.setOnRefreshListener {
            loadAccount()
        }
        avatarView = findView(R.id.avatar)
        nicknameView = findView(R.id.nickname)
        avatarView?.setOnClickListener {
            checkLoginState()
        }
        nicknameView?.setOnClickListener {
            checkLoginState()
        }
        // backView and levelTextView must be assigned before bindViews runs, because bindViews
        // attaches listeners and visibility to them.
        backView = findViewById(R.id.img_back)
        levelTextView = findViewById(R.id.level)

        val actionBarView: ActionBarView? = findView(R.id.actionbar_title)

        // The title's back button and the separate img_back view both just finish the activity.
        actionBarView?.setTitle("个人中心")?.setOnBackClickListener { _: View? ->
            finish()
        }

        bindViews()
        redPointView = findViewById(R.id.iv_red_point)
    }

    /**
     * requestWindowFeature has to run before any content view is set, which is why the window
     * setup comes ahead of super.onCreate.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // 设置状态栏白色背景
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)

        // 获取用户等级信息
        this.userLevel = getIntent().getIntExtra("userLevel", 0)
        this.isShowProgress = getIntent().getIntExtra("isShowProgress", 0)
        this.progressNew = getIntent().getIntExtra("progressNew", -1)
        this.levelProgress = getIntent().getIntExtra("progress", 0)
        this.curExpe = getIntent().getIntExtra("curExpe", 0)
        // The intent extras are already stored here, so anything that builds the views during
        // creation sees the caller's level values.
        super.onCreate(savedInstanceState)

        // 加载版本信息用于红点显示
        loadVersion()
    }

    override fun onDestroy() {
        super.onDestroy()
        resourceHolder?.release()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the header after returning from screens such as
        // LoginActivity.
        loadAccount()
        EventTracker.trackPage("我的")
    }

    /**
     * onBefore turns the spinner on, and both success and failure turn it off. A null account
     * stops the spinner but leaves the header as it was.
     */
    private fun loadAccount() {
        ApiClient.getAccount()
            .subscribe(object : ApiObserver<VmAccount?>(this@MineActivity.disposable) {
                override fun onSuccess(account: VmAccount?) {
                    refreshLayout?.isRefreshing = false
                    if (account == null) return

                    // Stores the photo URL and nickname on the shared user object, which
                    // updateUserInfo then binds into the views.
                    App.user().setPhotoUrl(account.photoUrl).setNickname(account.nickname)
                    updateUserInfo(account)
                }

                override fun onBefore() {
                    refreshLayout?.isRefreshing = true
                }

                override fun onFailure(apiException: ApiException) {
                    super.onFailure(apiException)
                    refreshLayout?.isRefreshing = false
                }
            })
    }

    private fun loadVersion() {
        ApiClient.checkVersion()
            .subscribe(object : ApiObserver<VmVersion?>(this@MineActivity.disposable) {
                override fun onSuccess(version: VmVersion?) {
                    // No update, or a null reply, leaves latestVersion null and the red dot
                    // hidden.
                    if (version == null || !version.hasUpdate()) return
                    latestVersion = version
                    // Show red dot when update available
                    redPointView?.setVisibility(View.VISIBLE)
                }

                // A failed check does nothing, so the dot simply stays hidden.
                override fun onFailure(apiException: ApiException) {
                    // Silent fail for version check
                }
            })
    }

    /**
     * Uses the update cached by loadVersion if there is one. Otherwise it shows a "checking" toast
     * and asks the server again, then shows either the update dialog or a "latest version" toast.
     */
    private fun checkUpdate() {
        latestVersion?.let { version ->
            version.showUpdateDialog(this)
            return
        }
        ToastHelper.show("正在检查更新……")
        ApiClient.checkVersion()
            .subscribe(object : ApiObserver<VmVersion?>(this@MineActivity.disposable) {
                override fun onSuccess(version: VmVersion?) {
                    if (version != null && version.hasUpdate()) {
                        version.showUpdateDialog(this@MineActivity)
                    } else {
                        ToastHelper.show("当前已是最新版本~")
                    }
                }
            })
    }

    private fun updateUserInfo(account: VmAccount) {
        // Binding happens only when all three views exist; if any of them is missing, no view is
        // bound.
        avatarView?.let { avatar ->
            nicknameView?.let { nickname ->
                inviteCodeView?.let { invite ->
                    App.user()
                        .bindAvatar(avatar)
                        .bindNickname(nickname)
                        .bindInviteCode(invite)
                }
            }
        }
        // For anonymous users, the guest label overwrites whatever nickname was bound, and the
        // logout button turns into a login entry.
        if (App.isAnonymous()) {
            nicknameView?.text = "游客"
            logoutView?.text = "登录"
        } else {
            logoutView?.text = "退出登录"
        }
    }

    @SuppressLint("SetTextI18n", "UseSwitchCompatOrMaterialCode")
    private fun bindViews() {
        // Example: a logged-in user with isShowProgress 1 and userLevel 5 sees "5级"; an anonymous
        // user, or any other isShowProgress value, gets the badge hidden.
        if (App.isAnonymous() || isShowProgress != 1) {
            levelTextView?.setVisibility(View.GONE)
        } else {
            levelTextView?.setVisibility(View.VISIBLE)
            levelTextView?.text = userLevel.toString() + "级"
            levelTextView?.setOnClickListener {
                // The upgrade view is opened on the script side and this screen then closes, so
                // the user returns to it.
                Plugin.callJsFunction("openUpgradeView", "")
                this@MineActivity.finish()
            }
        }

        adParent = findView(R.id.me_ad_parent)
        inviteCodeView = findView(R.id.invite_code)

        // Copy invite code button
        findView<View?>(R.id.copy_btn)?.setOnClickListener {
            // The invite code that gets copied is the user id itself.
            ClipboardHelper.copy(App.userId())
            ToastHelper.show("已复制邀请码")
            EventTracker.trackClick("我的", "复制邀请码")
        }

        // Invite friends button
        findView<View?>(R.id.invite_friend)?.setOnClickListener {
            ClipboardHelper.copy(App.userId())
            ToastHelper.show("已复制邀请码")
            EventTracker.trackClick("我的", "邀请好友")

            // After copying the code, sharing is handed to the script side and the screen closes.
            Plugin.callJsFunction("openWechatShare", "")
            this@MineActivity.finish()
        }

        val versionView = findViewById<TextView?>(R.id.update_version)
        versionView?.text = "V1.0.0"

        val qqGroupSection = findView<ViewGroup?>(R.id.s3)
        findView<TextView?>(R.id.qq_group)?.setText("官方QQ群:" + VmConf.instance().qq)
        qqGroupSection?.setOnClickListener {
            // With no group key configured, the tap opens nothing, but the click is still tracked.
            VmConf.instance().qqGroupKey?.let { key ->
                QqGroupOpener.openQqGroup(this, key)
            }
            EventTracker.trackClick("我的", "帮助")
        }

        findView<View?>(R.id.s4)?.setOnClickListener { clearCache() }
        findView<View?>(R.id.s5)?.setOnClickListener { checkUpdate() }

        backView?.setOnClickListener { finish() }
        findView<View?>(R.id.kefu)?.setOnClickListener {
            BrowserActivity.openCustomerService(this@MineActivity, UrlConfig.customerServiceUrl())
        }

        findView<View?>(R.id.s6)?.setOnClickListener {
            BrowserActivity.start(this@MineActivity, UrlConfig.userAgreementUrl())
            EventTracker.trackClick("我的", "用户协议")
        }
        findView<View?>(R.id.s7)?.setOnClickListener {
            BrowserActivity.start(this@MineActivity, UrlConfig.privacyPolicyUrl())
            EventTracker.trackClick("我的", "隐私政策")
        }
        findView<View?>(R.id.s8)?.setOnClickListener {
            startActivity(AboutActivity::class.java)
            EventTracker.trackClick("我的", "关于")
        }
        findView<View?>(R.id.iv_zhuxiao)?.setOnClickListener {
            AccountActions.confirmCancelAccount(this) {
                cancelAccount()
            }
            EventTracker.trackClick("我的", "注销账户")
        }
        // apply both attaches the listener and assigns the field; the button's label is set later
        // by updateUserInfo. Both branches record the same click event.
        logoutView = findView<TextView?>(R.id.iv_logout).apply {
            this?.setOnClickListener {
                if (App.isAnonymous()) {
                    LoginActivity.start(this@MineActivity)
                } else {
                    AccountActions.confirmLogout(this@MineActivity)
                }
                EventTracker.trackClick("我的", "退出登录")
            }
        }
        val eggView1 = findView<View?>(R.id.egg_view1)
        // The easter egg is attached only when both trigger views exist in the layout.
        if (eggView1 != null) {
            val eggView2 = findView<View?>(R.id.egg_view2)
            if (eggView2 != null) {
                EasterAggActivity.attach(this, eggView1, eggView2)
            }
        }

        val recommendSwitch = findView<Switch?>(R.id.switch_recommend)
        // Personalized recommendation defaults to off, while the three switches below default to
        // on.
        recommendSwitch?.isChecked = Pref.getBoolean("personal_recommend_push", false)
        recommendSwitch?.setOnCheckedChangeListener { _, isChecked ->
            Pref.edit().putBoolean("personal_recommend_push", isChecked).apply()
        }

        // 背景音乐开关
        val bgMusicSwitch = findView<Switch?>(R.id.switch_bgmusic)
        bgMusicSwitch?.isChecked = Pref.getBoolean("background_music", true)
        bgMusicSwitch?.setOnCheckedChangeListener { _, isChecked ->
            Pref.edit().putBoolean("background_music", isChecked).apply()
            // Besides saving the preference, the new value is pushed to the script side so the
            // running game follows it at once.
            Plugin.setBackgroundMusic(isChecked)
        }

        // 音效开关
        val soundSwitch = findView<Switch?>(R.id.switch_sound)
        soundSwitch?.isChecked = Pref.getBoolean("sound_effect", true)
        soundSwitch?.setOnCheckedChangeListener { _, isChecked ->
            Pref.edit().putBoolean("sound_effect", isChecked).apply()
            Plugin.setSoundEffect(isChecked)
        }

        // 弹幕开关
        val bulletSwitch = findView<Switch?>(R.id.switch_bullet)
        bulletSwitch?.isChecked = Pref.getBoolean("bullet_screen", true)
        bulletSwitch?.setOnCheckedChangeListener { _, isChecked ->
            Pref.edit().putBoolean("bullet_screen", isChecked).apply()
            Plugin.setBulletScreen(isChecked)
        }

        // Hide the invite and QQ group entries when the switch is on
        if (DebugSwitch.isDebug) {
            val inviteFriend = findViewById<View?>(R.id.invite_friend)
            inviteFriend?.visibility = View.GONE
            val line1 = findViewById<View?>(R.id.line1)
            line1?.visibility = View.GONE

            val s3 = findViewById<View?>(R.id.s3)
            s3?.visibility = View.GONE
            val line2 = findViewById<View?>(R.id.line2)
            line2?.visibility = View.GONE
        }
    }

    /**
     * On success the user is logged out and every activity in the stack is finished. The cancel
     * event is tracked as soon as the request is sent, whatever the outcome.
     */
    private fun cancelAccount() {
        ApiClient.cancelAccount()
            .subscribe(object : ApiObserver<Any?>(this@MineActivity.disposable) {
                override fun onSuccess(result: Any?) {
                    App.logout()
                    ActivityStack.finishAll()
                }
            })
        EventTracker.trackClick("我的", "注销")
    }

    /**
     * The image memory cache is cleared on the calling thread and the disk cache on a background
     * thread. The success toast appears without waiting for that background task.
     */
    private fun clearCache() {
        ImageCache.getInstance().clearMemory()
        ThreadHelper.runAsync(ClearCacheTask())
        CacheManager.clearCacheFiles()
        CacheManager.clearCacheData()
        ToastHelper.show("清除成功")
        EventTracker.trackClick("我的", "清除缓存")
    }

    private fun checkLoginState() {
        // Opens login only for anonymous users; taps from a logged-in user do nothing.
        if (App.isAnonymous()) {
            LoginActivity.start(this)
        }
    }

    // Clears the image disk cache off the main thread
    private class ClearCacheTask : Runnable {
        override fun run() {
            ImageCache.getInstance().clearDiskCache()
        }
    }

    /**
     * The plain overload sends no extras, so isShowProgress stays 0 and the level badge is hidden.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MineActivity::class.java)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, userLevel: Int, isShowProgress: Int, progress: Int, curExpe: Int, progressNew: Int) {
            val intent = Intent(context, MineActivity::class.java)
            intent.putExtra("userLevel", userLevel)
            intent.putExtra("isShowProgress", isShowProgress)
            intent.putExtra("progress", progress)
            intent.putExtra("progressNew", progressNew)
            intent.putExtra("curExpe", curExpe)
            context.startActivity(intent)
        }
    }
}
