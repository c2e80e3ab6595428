/*
 * Reads the alt_variant boolean resource once, on first call, then returns that cached value.
 */
package com.garviren.dwzy.env.variant

import com.android.base.application.BaseApp
import com.eujnm.xxfd.R

object AppVariant {
    private val altVariant by lazy { BaseApp.instance().resources.getBoolean(R.bool.alt_variant) }

    @JvmStatic
    fun isAltVariant() = altVariant
}
