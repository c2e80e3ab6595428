// Stand-in for the base library's text checks.
package com.android.base.text

object TextCheck {
    @JvmStatic
    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
}
