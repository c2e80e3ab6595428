/*
 * Application entry point, plus the user and channel state kept in Pref. On start it points the
 * crash reporter at the app server, with debug output when the build is debuggable, and fetches
 * the remote conf into VmConf.conf, keeping the defaults if the request fails. User writes sign-in
 * data under four keys that App reads back; a stored token means signed in, and logout removes all
 * four keys.
 */
package com.garviren.dwzy.application

import android.content.SharedPreferences
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import com.android.base.application.BaseApp
import com.android.base.helper.Pref
import com.bumptech.glide.Glide
import com.eujnm.xxfd.R
import com.garviren.dwzy.common.helper.UrlConfig
import com.garviren.dwzy.config.debug.DebugSwitch
import com.garviren.dwzy.data.api.ApiClient
import com.garviren.dwzy.remote.model.VmAccount
import com.garviren.dwzy.remote.model.VmConf
import com.tencent.bugly.crashreport.CrashReport

class App : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        CrashReport.setServerUrl(UrlConfig.host() + "bugly")
        CrashReport.initCrashReport(this, getString(R.string.bugly_app_id), DebugSwitch.isDebug)
        // The request is asynchronous; code that reads VmConf before it answers sees the empty
        // default.
        ApiClient.getConf().subscribe({ VmConf.conf = it }, { Log.w("App", "conf not loaded", it) })
    }

    companion object {
        /**
         * One User for the whole process; it holds no state itself and reads and writes Pref on
         * each call.
         */
        private val user = User()

        @JvmStatic
        fun user() = user

        @JvmStatic
        fun userId(): String = Pref.getString(User.ID) ?: ""

        /**
         * Only the token decides this; a stored id without a token still counts as anonymous.
         */
        @JvmStatic
        fun isAnonymous() = Pref.getString(User.TOKEN) == null

        @JvmStatic
        fun logout() = Pref.edit().remove(User.ID).remove(User.TOKEN).remove(User.PHOTO).remove(User.NICKNAME).apply()

        /**
         * Each call wraps a fresh editor; nothing is written until save is called on the returned
         * ConfigRemb.
         */
        @JvmStatic
        fun configRemb() = ConfigRemb(Pref.edit())
    }
}

/** The signed-in user, kept in Pref. */
class User {
    /**
     * Photo and nickname are written first, then id and token in one more edit; the result is this
     * User.
     */
    fun signIn(account: VmAccount) = setPhotoUrl(account.photoUrl).setNickname(account.nickname)
        .also { Pref.edit().putString(ID, account.userId).putString(TOKEN, account.token).apply() }

    fun setPhotoUrl(url: String?) = apply { Pref.edit().putString(PHOTO, url).apply() }

    fun setNickname(name: String?) = apply { Pref.edit().putString(NICKNAME, name).apply() }

    fun bindAvatar(view: ImageView) = apply { Glide.with(view.context.applicationContext).load(Pref.getString(PHOTO)).into(view) }

    fun bindNickname(view: TextView) = apply { view.text = Pref.getString(NICKNAME) }

    fun bindInviteCode(view: TextView) = apply { view.text = App.userId() }

    companion object {
        const val ID = "user_id"
        const val TOKEN = "user_token"
        const val PHOTO = "user_photo"
        const val NICKNAME = "user_nickname"
    }
}

/** The kept channel and market. */
class ConfigRemb(private val editor: SharedPreferences.Editor) {
    /**
     * A null market is stored through putString(null), which SharedPreferences treats as removing
     * the key.
     */
    fun setChannel(channel: String) = apply { editor.putString("channel", channel) }

    fun setMarket(market: String?) = apply { editor.putString("market", market) }

    fun save() = editor.apply()
}
