/*
 * Builds the earn toast from a layout and resizes its card and texts to the screen width. It fills
 * the title and subtitle by type, colouring only the amount in the subtitle, and then shows the
 * view through ToastUtil.
 */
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
        // One unit is the screen width over 360. On a 1080-pixel-wide screen px is 3, so the
        // 193-unit minimum height becomes 579 pixels and the 10-unit padding becomes 30.
        val px = BaseApp.instance().getResources().getDisplayMetrics().widthPixels * 1.0f / 360
        // Each view is null-checked before it is styled, so a layout without one of these ids
        // still shows.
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
                // Both texts are set to 34 sp, which scales with the user's font setting and not
                // with px.
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34f)
            }
            if (tvSubTitle != null) {
                (tvSubTitle.layoutParams as ViewGroup.MarginLayoutParams).let {
                    it.topMargin = (10 * px).toInt()
                    // The bottom margin copies the top one, so the subtitle gets 10 units above
                    // and below.
                    it.bottomMargin = it.topMargin
                }
                tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34f)
            }

            // For any type other than 1 or 2 the texts keep what the layout gives them, but the
            // toast is still shown.
            when (type) {

                1 -> {
                    // Type 1 shows the high amount in the title, formatted by MoneyFormat.format
                    // and followed by the 元 unit.
                    val highAmountText = "${MoneyFormat.format(highAmount)}元"
                    val tip1 = BaseApp.instance().getString(R.string.toast_earn_tip1)
                    tvTitle?.text = tip1 + highAmountText

                    val tip2 = BaseApp.instance().getString(R.string.toast_earn_tip2)
                    val subTitle = tip2 + MoneyFormat.format(money) + "元"
                    // The colour runs from the end of tip2 to the end of the string, covering the
                    // amount and its unit.
                    tvSubTitle?.text =
                        SpanBuilder.of(subTitle)
                            .foregroundColor(
                                Color.parseColor("#FFEE35"),
                                tip2.length,
                                subTitle.length
                            )
                            .build()

                }

                2 -> {
                    tvTitle?.text = BaseApp.instance().getString(R.string.toast_earn_tip3)

                    val tip4 = BaseApp.instance().getString(R.string.toast_earn_tip4)
                    val tip5 = BaseApp.instance().getString(R.string.toast_earn_tip5)


                    // Type 2 formats money with formatFixed and 0 as the second argument, while
                    // type 1 uses format.
                    val moneyText = "${MoneyFormat.formatFixed(money, 0)}元"

                    val subTitle = tip4 + moneyText + tip5

                    // The span ends at tip4.length + moneyText.length, so the amount and its unit are
                    // coloured and tip5 is not.
                    tvSubTitle?.text =
                        SpanBuilder.of(subTitle)
                            .foregroundColor(
                                Color.parseColor("#FF4739"),
                                tip4.length,
                                tip4.length + moneyText.length
                            )
                            .build()
                }
            }
        }
        // The view is shown even when the type matched no branch.
        ToastUtil.showView(toastView)
    }
}
