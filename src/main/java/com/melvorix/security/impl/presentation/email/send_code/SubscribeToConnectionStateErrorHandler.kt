/*
 * Suspending private function that prints the passed throwable's stack trace to standard error.
 */
package com.melvorix.security.impl.presentation.email.send_code

private suspend fun subscribeToConnectionStateErrorHandler(throwable: Throwable) {
    throwable.printStackTrace()
}
