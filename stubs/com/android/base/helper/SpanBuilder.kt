// Stand-in for the base library's span builder.
package com.android.base.helper

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

class SpanBuilder private constructor(text: CharSequence) {
    private val span = SpannableString(text)

    fun foregroundColor(color: Int, start: Int, end: Int) = apply {
        span.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun build(): CharSequence = span

    companion object {
        @JvmStatic
        fun of(text: CharSequence) = SpanBuilder(text)
    }
}
