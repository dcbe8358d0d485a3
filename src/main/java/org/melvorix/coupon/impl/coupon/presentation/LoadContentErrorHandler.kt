/*
 * Error callback that passes the throwable to the view model's showLoginOrIgnore.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal class LoadContentErrorHandler(private val viewModel: CouponViewModel) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        viewModel.showLoginOrIgnore(p1)
    }
}
