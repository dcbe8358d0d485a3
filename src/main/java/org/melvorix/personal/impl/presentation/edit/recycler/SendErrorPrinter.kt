/*
 * A stateless error callback that prints the stack trace of any throwable it receives to standard
 * error.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

internal object SendErrorPrinter : (Throwable) -> Unit {

    override fun invoke(
        throwable: Throwable,
    ) {
        throwable.printStackTrace()
    }
}
