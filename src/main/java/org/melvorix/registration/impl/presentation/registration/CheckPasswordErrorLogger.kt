/*
 * Handles a throwable only by printing its stack trace to standard error.
 */
package org.melvorix.registration.impl.presentation.registration

internal class CheckPasswordErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
