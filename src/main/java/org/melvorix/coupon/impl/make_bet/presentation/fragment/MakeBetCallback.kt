/*
 * Declares one operation, onRefresh, that implementing classes must provide.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

internal interface MakeBetCallback {
    fun onRefresh()
}
