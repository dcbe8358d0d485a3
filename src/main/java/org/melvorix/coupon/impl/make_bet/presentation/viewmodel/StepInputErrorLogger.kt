/*
 * Stateless error callback that takes a Throwable and a message and prints only the Throwable's
 * stack trace.
 */
package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

internal object StepInputErrorLogger : (Throwable, String) -> Unit {
    override fun invoke(unhandledThrowable: Throwable, message: String) = unhandledThrowable.printStackTrace()
}
