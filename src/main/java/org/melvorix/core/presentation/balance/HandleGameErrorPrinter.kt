/*
 * Handles a throwable only by printing its stack trace to standard error.
 */
package org.melvorix.core.presentation.balance

internal object HandleGameErrorPrinter : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
