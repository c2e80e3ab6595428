package com.garviren.dwzy.ids

import com.garviren.dwzy.env.variant.AppVariant

// Each id has one value for the alternative variant and one for the default build.
object ResIds {
    /**
     * Values are fixed when the object first initialises, so AppVariant must already give its
     * final answer on that first access.
     */
    @JvmField
    val idSlotB: Int = if (AppVariant.isAltVariant()) 1002562 else 1003073
    @JvmField
    val idSlotC: Int = if (AppVariant.isAltVariant()) 1002563 else 1003074
    @JvmField
    val idSlotD: Int = if (AppVariant.isAltVariant()) 1002564 else 1003075
    @JvmField
    val idSlotE: Int = if (AppVariant.isAltVariant()) 1002565 else 1003076

    @JvmField
    var idSlotF: Int = if (AppVariant.isAltVariant()) 1002566 else 1003077
    @JvmField
    val idSlotG: Int = if (AppVariant.isAltVariant()) 1002567 else 1003078
    @JvmField
    val idSlotH: Int = if (AppVariant.isAltVariant()) 1002568 else 1003079
}
