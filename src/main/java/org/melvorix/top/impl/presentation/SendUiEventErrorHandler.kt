/*
 * Handles a failure to send a UI event by printing the stack trace.
 */
package org.melvorix.top.impl.presentation

internal object SendUiEventErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
