/*
 * Builds its only view in code: a TextView reading app_name, then " V" and the installed
 * versionName, which prints as "null" when the package has none.
 */
package com.garviren.dwzy.about_cocos.pager

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

import com.eujnm.xxfd.R

/** Shows the app's name and version. */
class AboutActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        setContentView(TextView(this).apply { text = getString(R.string.app_name) + " V" + version })
    }
}
