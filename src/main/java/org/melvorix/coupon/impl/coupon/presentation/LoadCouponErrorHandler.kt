/*
 * Error callback that passes the throwable to the view model's showSnackBarError.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal class LoadCouponErrorHandler(private val viewModel: CouponViewModel) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        viewModel.showSnackBarError(p1)
    }
}
