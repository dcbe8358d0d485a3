/*
 * Opens a link only in the given social network's app and shows a warning snackbar when that app
 * cannot take it.
 */
package org.melvorix.ui_common.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

/** Opens [url] in the social network's app [packageName]; without it, says that [name] can't be opened. */
fun FragmentActivity.launchSocialNetwork(snackbarManager: SnackbarManager, name: String, packageName: String, url: String) {
    try {
        // With the package set, a missing app throws ActivityNotFoundException instead of opening
        // another app.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName))
    } catch (e: ActivityNotFoundException) {
        // The snackbar is anchored to the activity's content view.
        snackbarManager.show(SnackbarModel(SnackBarType.Warning, name), this, findViewById<View>(android.R.id.content))
    }
}
