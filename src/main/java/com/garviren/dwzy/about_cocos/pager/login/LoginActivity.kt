/*
 * Login screen built on BaseAdaptActivity: the button posts to the login endpoint, and the answer,
 * delivered on the main thread, is stored through User.signIn before the screen closes. Failures
 * fall to ApiObserver's default toast.
 */
package com.garviren.dwzy.about_cocos.pager.login

import android.content.Context
import android.content.Intent
import android.view.View

import com.eujnm.xxfd.R
import com.garviren.dwzy.about_cocos.base.BaseAdaptActivity
import com.garviren.dwzy.application.App
import com.garviren.dwzy.data.api.ApiClient
import com.garviren.dwzy.data.base.ApiObserver
import com.garviren.dwzy.remote.model.VmAccount

/** Logs in through the server; on success the account is kept and the screen closes. */
class LoginActivity : BaseAdaptActivity() {
    override fun getLayoutResId() = R.layout.login

    override fun initView() {
        findView<View>(R.id.login_btn).setOnClickListener {
            // Passing disposable ties the request to this screen, so leaving before the answer
            // cancels it; each click starts a new request.
            ApiClient.login().subscribe(object : ApiObserver<VmAccount>(disposable) {
                override fun onSuccess(value: VmAccount) {
                    App.user().signIn(value)
                    finish()
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, LoginActivity::class.java))
    }
}
