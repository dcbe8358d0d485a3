/*
 * Singleton suspending handler for login-state failures that prints the stack trace and does
 * nothing else.
 */
package org.melvorix.casino_popular.impl.presentation

internal object LoginStateErrorPrinter : suspend (Throwable) -> Unit {
    override suspend fun invoke(throwable: Throwable) =
        throwable.printStackTrace()
}
