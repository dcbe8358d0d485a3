/*
 * Derives a message from a throwable and passes both to a callback. Subclasses can override
 * handleError or messageOf, and the alias methods forward to handleError.
 */
package org.melvorix.ui_common.utils

import java.io.IOException
import javax.inject.Inject

/**
 * Turns an error into the message a screen shows and hands both to the screen's callback; by
 * default the error is only logged.
 */
open class ErrorHandler @Inject constructor() {

    /**
     * Open, so an override also changes processError, handle, showError and handleErrorMessage,
     * which all call it.
     */
    open fun handleError(
        throwable: Throwable,
        onError: (Throwable, String) -> Unit = logError,
    ) {
        onError(throwable, messageOf(throwable))
    }

    fun processError(throwable: Throwable, onError: (Throwable, String) -> Unit = logError) =
        handleError(throwable, onError)

    fun handle(throwable: Throwable, onError: (Throwable, String) -> Unit = logError) =
        handleError(throwable, onError)

    fun showError(throwable: Throwable, onError: (Throwable, String) -> Unit = logError) =
        handleError(throwable, onError)

    fun handleErrorMessage(throwable: Throwable, onError: (Throwable, String) -> Unit = logError) =
        handleError(throwable, onError)

    protected open fun messageOf(throwable: Throwable): String = when {
        // A non-blank own message wins: IOException("timeout") gives "timeout", a bare IOException
        // gives "Network error", and a bare IllegalStateException gives "IllegalStateException".
        !throwable.message.isNullOrBlank() -> throwable.message.orEmpty()
        throwable is IOException -> NETWORK_ERROR
        else -> throwable.javaClass.simpleName
    }

    private companion object {
        const val NETWORK_ERROR = "Network error"
        /**
         * The default callback writes "message: error" to the debug log, where error is the
         * throwable's toString.
         */
        val logError: (Throwable, String) -> Unit = { error, message -> AppLogger.log("$message: $error") }
    }
}
