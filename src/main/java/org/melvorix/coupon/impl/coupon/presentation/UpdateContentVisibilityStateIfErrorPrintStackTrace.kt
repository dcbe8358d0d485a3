/*
 * Reacts to a failure only by printing the throwable's stack trace, and leaves all screen state
 * unchanged.
 */
package org.melvorix.coupon.impl.coupon.presentation

/**
 * Represents a void function that takes a [Throwable] as its parameter and
 * handles it by printing the stack trace.
 */
internal object UpdateContentVisibilityStateIfErrorPrintStackTrace : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
