/*
 * Error callback that first prints the stack trace and then sends a snackbar event to the view
 * model's eventChannel.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

import org.melvorix.uikit.components.snackbar.SnackBarType

class HandleErrorDialogAction(
    private val model: CheckSmsCodeViewModel
) : (Throwable, String) -> Unit {
    /**
     * The snackbar text is defaultMessage from the caller; the error's own message is never shown
     * here.
     */
    override fun invoke(error: Throwable, defaultMessage: String) {
        error.printStackTrace()
        model.eventChannel.send(
            CheckSmsCodeViewModel.DownloadVideoBackgroundEvent.ShowSnackBar(
                text = defaultMessage,
                snackBarType = SnackBarType.SnackBarTypeOne
            )
        )
    }
}
