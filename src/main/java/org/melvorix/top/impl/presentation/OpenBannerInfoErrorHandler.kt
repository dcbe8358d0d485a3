/*
 * Handles a failure to open banner info by printing the stack trace.
 */
package org.melvorix.top.impl.presentation

internal object OpenBannerInfoErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
