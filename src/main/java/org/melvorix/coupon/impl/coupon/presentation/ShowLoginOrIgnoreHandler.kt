/*
 * Adapts an error callback by passing each throwable unchanged to the view model's
 * showLoginOrIgnore.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal class ShowLoginOrIgnoreHandler(
    private val receiver: CouponViewModel
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        receiver.showLoginOrIgnore(throwable)
    }
}
