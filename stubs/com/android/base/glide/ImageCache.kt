// Stand-in for the base library's image cache: hands on to Glide.
package com.android.base.glide

import com.android.base.application.BaseApp
import com.bumptech.glide.Glide

class ImageCache private constructor() {
    fun clearMemory() = Glide.get(BaseApp.instance()).clearMemory()

    fun clearDiskCache() = Glide.get(BaseApp.instance()).clearDiskCache()

    companion object {
        private val instance = ImageCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
