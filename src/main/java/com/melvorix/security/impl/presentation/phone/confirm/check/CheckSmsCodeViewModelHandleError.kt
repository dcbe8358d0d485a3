/*
 * Routes a view model error to one of two outputs. A server error whose code is LimitOfSendSms
 * becomes a snackbar event that carries the server's own message. Every other error goes to
 * errorHandler, with HandleErrorDialogAction as the action to run.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

import com.melvorix.onexcore.data.errors.ErrorsCode
import com.melvorix.onexcore.data.model.ServerException
import org.melvorix.uikit.components.snackbar.SnackBarType

internal fun CheckSmsCodeViewModel.handleErrorAction(throwable: Throwable) {
    when {
        throwable is ServerException && throwable.errorCode == ErrorsCode.LimitOfSendSms -> {
            eventChannel.send(
                CheckSmsCodeViewModel.DownloadVideoBackgroundEvent.ShowSnackBar(
                    text = throwable.message ?: "",
                    snackBarType = SnackBarType.SnackBarTypeThree
                )
            )
        }
        else -> {
            // Passing the view model itself lets the dialog action send its snackbar through the
            // same eventChannel.
            errorHandler.handle(throwable, HandleErrorDialogAction(this))
        }
    }
}
