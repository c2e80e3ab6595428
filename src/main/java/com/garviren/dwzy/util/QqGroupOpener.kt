/*
 * Opens a QQ group page through a deep link built from the key and returns whether an activity was
 * started. With an empty key it copies the configured group number and shows a toast instead.
 */
package com.garviren.dwzy.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.android.base.helper.ClipboardHelper
import com.android.base.helper.ToastUtil
import com.android.base.text.TextCheck
import com.garviren.dwzy.remote.model.VmConf

object QqGroupOpener {

    @JvmStatic
    fun openQqGroup(context: Context, key: String): Boolean {
        if (TextCheck.isEmpty(key)) {
            ClipboardHelper.copy(VmConf.instance().qq)
            ToastUtil.show("已复制QQ群号")

            return false
        }

        val intent = Intent()
        intent.data = Uri.parse(
            "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key"
        )
        // Any exception from startActivity, such as no app handling the link, gives false.
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
