// Stand-in for the base library's money formatter: amounts come in fen and go out in yuan.
package com.android.base.helper

import java.math.BigDecimal
import java.math.RoundingMode

object MoneyFormat {
    private fun yuan(fen: Int) = BigDecimal(fen).movePointLeft(2)

    @JvmStatic
    fun format(fen: Int): String = yuan(fen).stripTrailingZeros().toPlainString()

    @JvmStatic
    fun formatFixed(fen: Int, decimals: Int): String = yuan(fen).setScale(decimals, RoundingMode.DOWN).toPlainString()
}
