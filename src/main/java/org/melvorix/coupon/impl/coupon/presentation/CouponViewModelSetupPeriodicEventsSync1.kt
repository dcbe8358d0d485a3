/*
 * An error callback that reports each Throwable through the view model's showSnackBarError.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal class CouponViewModelSetupPeriodicEventsSync1(private val viewModel: CouponViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.showSnackBarError(throwable)
    }
}
