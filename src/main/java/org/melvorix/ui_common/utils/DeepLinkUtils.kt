/*
 * Starts a VIEW intent limited to this app's package and reports whether any activity took it.
 */
package org.melvorix.ui_common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens an app route (deeplink) inside the app. */
object DeepLinkUtils {
    fun openDeepLink(context: Context, deepLinkUrl: String): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl)).setPackage(context.packageName))
        true
    } catch (e: ActivityNotFoundException) {
        // Only an ActivityNotFoundException gives false. Any other exception from startActivity
        // propagates.
        false
    }
}
