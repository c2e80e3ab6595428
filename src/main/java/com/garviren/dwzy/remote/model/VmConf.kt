package com.garviren.dwzy.remote.model

class VmConf(val qq: String? = null, val qqGroupKey: String? = null) {
    companion object {
        /** The conf App loaded from the server. */
        @Volatile
        var conf = VmConf()

        @JvmStatic
        fun instance() = conf
    }
}
