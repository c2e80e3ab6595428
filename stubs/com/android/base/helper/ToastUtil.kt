// Stand-in for the base library's toast helpers.
package com.android.base.helper

import android.view.View
import android.widget.Toast
import com.android.base.application.BaseApp

object ToastUtil {
    @JvmStatic
    fun show(text: CharSequence?) = Toast.makeText(BaseApp.instance(), text, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showView(view: View?) = Toast(BaseApp.instance()).apply { this.view = view }.show()
}

object ToastHelper {
    @JvmStatic
    fun show(text: CharSequence?) = ToastUtil.show(text)
}
