/*
 * Reorders a coupon event, then rebuilds the coupon from freshly read bet system, results, events
 * and bet info.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal suspend fun CouponViewModel.onEventItemMoved2(fromPosition: Int, toPosition: Int) {
    if (fromPosition == toPosition) return
    loadingAction()
    updateBetEventsAfterMoveUseCase(fromPosition, toPosition)
    // These values are read only after the move, so updateCoupon sees the new order.
    val betSystem = couponTypeProvider()
    val betResults = betEventsProvider()
    val currentEvents = getBetEventsUseCase()
    val betInfo = betInfoProvider()
    updateCoupon(betSystem, betResults, currentEvents, betInfo, false)
}
