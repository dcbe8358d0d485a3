/*
 * One shared no-op handler that drops both the error and the message.
 */
package com.melvorix.security.impl.presentation.password.restore.additional

internal object EmptyErrorHandler: (Throwable, String) -> Unit {
    override fun invoke(p1: Throwable, p2: String) {}
}
