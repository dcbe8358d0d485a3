/*
 * Checks for, starts, or opens the store page of another app by package name. The two opening
 * methods throw an IllegalStateException when the context is null; launchApp also throws when the
 * app has no launch intent.
 */
package org.melvorix.ui_common.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/** Other apps on the device: is one installed, start it, or open its store page. */
object IntentUtils {
    /**
     * A null context makes the safe-call chain yield null, so the answer is false rather than an
     * exception.
     */
    fun isAppInstalled(context: Context?, packageName: String): Boolean = try {
        context?.packageManager?.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun launchApp(context: Context?, packageName: String) {
        val intent = context?.packageManager?.getLaunchIntentForPackage(packageName)
            ?: throw ActivityNotFound(packageName)
        // The new-task flag lets a context that is not an activity start the app.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun openAppPage(context: Context?, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        (context ?: throw ActivityNotFound(packageName)).startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private class ActivityNotFound(packageName: String) : IllegalStateException("No app to open for $packageName")
}
