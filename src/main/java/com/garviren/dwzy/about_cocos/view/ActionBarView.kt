/*
 * Builds its two children in code: the back label at its natural width, and the title, which takes
 * the remaining width (width 0, weight 1) and centres its text.
 */
package com.garviren.dwzy.about_cocos.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** A title bar: a back control, then the title. */
class ActionBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val back = TextView(context).apply { text = "〈 返回" }
    private val title = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(back)
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * Returns the bar itself so calls can be chained.
     */
    fun setTitle(text: CharSequence): ActionBarView = apply { title.text = text }

    fun setOnBackClickListener(listener: (View?) -> Unit) = back.setOnClickListener { listener(it) }
}
