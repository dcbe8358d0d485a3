/*
 * Wraps another error callback and passes every Throwable straight through to it.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

class LaunchJobWithProgressErrorHandler(
    private val onError: (Throwable) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        onError(p1)
    }
}
