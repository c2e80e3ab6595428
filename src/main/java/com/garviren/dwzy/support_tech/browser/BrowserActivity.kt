/*
 * A WebView-only screen: start puts the address in the url extra, and onCreate loads it, loading
 * an empty string when the extra is missing.
 */
package com.garviren.dwzy.support_tech.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

/** Shows the page at the url it was started with. */
class BrowserActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra(URL).orEmpty()) })
    }

    companion object {
        private const val URL = "url"

        @JvmStatic
        fun start(context: Context, url: String) =
            context.startActivity(Intent(context, BrowserActivity::class.java).putExtra(URL, url))

        /**
         * Same as start; the url is passed through unchanged.
         */
        @JvmStatic
        fun openCustomerService(context: Context, url: String) = start(context, url)
    }
}
