/*
 * Receives reorder steps and the end of each drag.
 */
package org.melvorix.coupon.impl.coupon.presentation.common

interface CouponDragListener {
    fun onItemMoved(fromPosition: Int, toPosition: Int)
    fun onDragEnded()
}
