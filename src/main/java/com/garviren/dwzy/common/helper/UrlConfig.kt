package com.garviren.dwzy.common.helper

import com.android.base.application.BaseApp
import com.eujnm.xxfd.R

/** Every address is on the server host that the setting server_host names. */
object UrlConfig {
    @JvmStatic
    fun host(): String = BaseApp.instance().getString(R.string.server_host)

    @JvmStatic
    fun apiUrl() = host() + "api/"

    @JvmStatic
    fun customerServiceUrl() = host() + "kefu.html"

    @JvmStatic
    fun userAgreementUrl() = host() + "agreement.html"

    @JvmStatic
    fun privacyPolicyUrl() = host() + "privacy.html"
}
