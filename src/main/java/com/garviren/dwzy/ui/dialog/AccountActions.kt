/*
 * Yes/no dialogs for account actions, all built by confirm; onConfirm runs only from the positive
 * button, while the negative button just closes the dialog.
 */
package com.garviren.dwzy.ui.dialog

import android.app.Activity
import android.app.AlertDialog

import com.garviren.dwzy.application.App
import com.garviren.dwzy.util.ActivityStack

object AccountActions {
    @JvmStatic
    fun confirmCancelAccount(activity: Activity, onConfirm: () -> Unit) =
        confirm(activity, "注销后账号数据将被删除，确定注销吗？", onConfirm)

    @JvmStatic
    fun confirmLogout(activity: Activity) = confirm(activity, "确定退出登录吗？") {
        // The stored user is cleared first, then every screen ActivityStack tracks is finished.
        App.logout()
        ActivityStack.finishAll()
    }

    private fun confirm(activity: Activity, message: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity).setMessage(message)
            .setPositiveButton("确定") { _, _ -> onConfirm() }
            .setNegativeButton("取消", null)
            .show()
    }
}
