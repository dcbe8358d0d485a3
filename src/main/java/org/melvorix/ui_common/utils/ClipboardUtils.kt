/*
 * Puts a plain-text clip on the system clipboard, then confirms it with a success snackbar
 * anchored to the given view.
 */
package org.melvorix.ui_common.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

/** Copies a text to the clipboard and confirms it with a snackbar. */
object ClipboardUtils {
    fun copyToClipboard(
        fragment: Fragment,
        snackbarManager: SnackbarManager,
        label: String,
        text: String,
        message: String,
        iconRes: Int,
        anchor: View,
    ) {
        // requireContext, and requireActivity below, throw when the fragment is not attached, so
        // call this only while it is.
        val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        // Uses the activity form of show, so the bottom-navigation flag from attach is not read
        // here and the bar stays at the given anchor.
        snackbarManager.show(SnackbarModel(SnackBarType.Success, message, icon = iconRes), fragment.requireActivity(), anchor)
    }
}
