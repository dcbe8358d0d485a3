/*
 * File-private suspend error handler that ignores the error and returns Unit.
 */
package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

private suspend fun onEventCountError(
    @Suppress("UNUSED_PARAMETER") error: Throwable
) = Unit
