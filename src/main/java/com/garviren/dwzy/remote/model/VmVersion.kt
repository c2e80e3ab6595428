/*
 * Version answer from the server: hasUpdate compares its versionCode with the installed long
 * version code, and showUpdateDialog offers to open url in whatever app handles a VIEW intent.
 */
package com.garviren.dwzy.remote.model

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

import androidx.core.content.pm.PackageInfoCompat

import com.android.base.application.BaseApp

class VmVersion(val versionCode: Long, val versionName: String?, val notes: String?, val url: String?) {
    /** Whether this version is newer than the installed one. */
    fun hasUpdate(): Boolean {
        val app = BaseApp.instance()
        // The test is strictly greater: a server code of 1 against an installed 1 is no update.
        return versionCode > PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0))
    }

    fun showUpdateDialog(activity: Activity) {
        AlertDialog.Builder(activity).setTitle("发现新版本 $versionName").setMessage(notes)
            .setPositiveButton("立即更新") { _, _ -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            .setNegativeButton("以后再说", null)
            .show()
    }
}
