package com.garviren.dwzy.util

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.android.base.application.BaseApp
import com.android.base.helper.MoneyFormat
import com.android.base.helper.SpanBuilder
import com.android.base.helper.ToastUtil
import com.eujnm.xxfd.R

object EarnToastView {
    fun showEarnToast(type: Int, highAmount: Int, money: Int) {
        val toastView = LayoutInflater.from(BaseApp.instance()).inflate(R.layout.toast_earn3, null, false)
        // Scale factor for a 360-unit-wide layout: on a 1080-pixel-wide screen px is 3, so 193
        // becomes 579 pixels.
        val px = BaseApp.instance().getResources().getDisplayMetrics().widthPixels * 1.0f / 360
        if (toastView != null) {
            val tvTitle = toastView.findViewById<TextView>(R.id.title)
            val tvSubTitle = toastView.findViewById<TextView>(R.id.sub_title)
            val radiusLinearLayout = toastView.findViewById<LinearLayout?>(R.id.radiusLinearLayout)
            if (radiusLinearLayout != null) {
                radiusLinearLayout.setMinimumHeight((193 * px).toInt())
                radiusLinearLayout.setMinimumWidth((280 * px).toInt())
                val padding = (10 * px).toInt()
                radiusLinearLayout.setPadding(padding, padding, padding, padding)
            }
            if (tvTitle != null) {
                (tvTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin = (10 * px).toInt()
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34f)
            }
            if (tvSubTitle != null) {
                (tvSubTitle.layoutParams as ViewGroup.MarginLayoutParams).let {
                    it.topMargin = (10 * px).toInt()
                    it.bottomMargin = it.topMargin
                }
                tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34f)
            }

            // Type 1 puts the high amount in the title and highlights the money in the subtitle.
            // Type 2 highlights only the amount between two tips. Any other type leaves the
            // inflated layout's own text.
            when (type) {

                1 -> {
                    val single = highAmount
                    val sTh = "${MoneyFormat.format(single)}元"
                    val tilt1 = BaseApp.instance().getString(R.string.toast_earn_tip1)
                    val sF = tilt1 + sTh
                    tvTitle?.text = sF

                    val tilt2 = BaseApp.instance().getString(R.string.toast_earn_tip2)
                    val s = tilt2 + MoneyFormat.format(money) + "元"
                    // The colour runs from the end of tilt2 to the end of the string, covering the
                    // amount and its unit.
                    tvSubTitle?.text =
                        SpanBuilder.of(s)
                            .foregroundColor(
                                Color.parseColor("#FFEE35"),
                                tilt2.length,
                                s.length
                            )
                            .build()

                }

                2 -> {
                    val tilt3 = BaseApp.instance().getString(R.string.toast_earn_tip3)
                    tvTitle?.text = tilt3

                    val tilt4 = BaseApp.instance().getString(R.string.toast_earn_tip4)
                    val tilt5 = BaseApp.instance().getString(R.string.toast_earn_tip5)


                    val yMoney = MoneyFormat.formatFixed(money, 0)

                    val st = "${yMoney}元"

                    val sF = tilt4 + st + tilt5

                    // The span ends at tilt4.length + st.length, so the amount and its unit are
                    // coloured and tilt5 is not.
                    tvSubTitle?.text =
                        SpanBuilder.of(sF)
                            .foregroundColor(
                                Color.parseColor("#FF4739"),
                                tilt4.length,
                                tilt4.length + st.length
                            )
                            .build()
                }
            }
        }
        ToastUtil.showView(toastView)
    }
}
