/*
 * Prints the stack trace of an error raised by an auth picker dialog item.
 */
package org.melvorix.registration.impl.presentation.registration

internal object AuthPickerDialogItemErrorPrinter : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
