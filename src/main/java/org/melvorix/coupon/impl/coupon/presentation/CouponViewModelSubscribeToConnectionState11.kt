/*
 * A callback that receives a Long and restarts syncing only when three conditions hold: the value
 * is nonzero, the captured flag says the previous state was not connected, and the existing sync
 * job has finished.
 */
package org.melvorix.coupon.impl.coupon.presentation

import com.melvorix.onexcore.utils.ext.cancelSafely

internal class CouponViewModelSubscribeToConnectionState11(private val viewModel: CouponViewModel, private val notConnectedPreviousState: Boolean) : (Long) -> Unit {
    override fun invoke(it: Long) {
        if (it != 0L && notConnectedPreviousState) {
            // Restart syncing only when a sync job exists and has already finished.
            if (viewModel.syncJob?.isActive == false) {
                // Cancels the old sync and its scope before the new sync is launched.
                viewModel.cancelSync()
                viewModel.syncScope.cancelSafely()
                viewModel.launchSync(checkInCoupon = false, onSuccess = CouponViewModelSubscribeToConnectionState111)
                viewModel.startPeriodicSync()
            }
        }
    }
}
