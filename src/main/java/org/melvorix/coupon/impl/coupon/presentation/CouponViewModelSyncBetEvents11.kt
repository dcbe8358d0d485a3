/*
 * A sync error callback that passes the Throwable to handleSyncError and ignores the String
 * argument.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal class CouponViewModelSyncBetEvents11(private val viewModel: CouponViewModel) : (Throwable, String) -> Unit {
    override fun invoke(th: Throwable, s: String) {
        viewModel.handleSyncError(th)
    }
}
