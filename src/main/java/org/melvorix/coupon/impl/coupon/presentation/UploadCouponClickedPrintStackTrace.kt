/*
 * Acts as an error callback that only writes the throwable's stack trace to standard error and
 * changes no other state.
 */
package org.melvorix.coupon.impl.coupon.presentation

/**
 * Error handler used when uploading a coupon.
 * This code represents a [Function1] object that accepts a [Throwable] as a parameter
 * and prints its stack trace.
 */
internal object UploadCouponClickedPrintStackTrace : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
