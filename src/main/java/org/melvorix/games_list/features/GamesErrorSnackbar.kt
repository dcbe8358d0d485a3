package org.melvorix.games_list.features

import androidx.fragment.app.Fragment
import org.melvorix.client1.R
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

/** The server's refusal (or a plain failure) of a games request, as a snackbar. */
fun Fragment.showGamesError(snackbarManager: SnackbarManager, throwable: Throwable) {
    snackbarManager.show(
        SnackbarModel(SnackBarType.Error, throwable.message?.takeIf { it.isNotBlank() } ?: getString(R.string.games_list_error)),
        this
    )
}
