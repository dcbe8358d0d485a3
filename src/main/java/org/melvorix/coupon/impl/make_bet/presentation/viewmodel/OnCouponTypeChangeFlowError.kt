/*
 * File-private suspend error handler that prints the error's stack trace.
 */
package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

private suspend fun onCouponTypeChangeFlowError(error: Throwable) = error.printStackTrace()
