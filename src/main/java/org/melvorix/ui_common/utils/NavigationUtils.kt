package org.melvorix.ui_common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import injection.fragmentRouter

/** Opens deeplinks into the app's own screens. */
object NavigationUtils {
    fun openDeeplink(context: Context, deeplink: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).setPackage(context.packageName))
    }
}

typealias AndroidUtils = NavigationUtils

/** Leaves the screen the fragment is (or is shown in): its container's router goes back. */
fun Fragment.closeScreen() = fragmentRouter(this).exit()
