/*
 * Keeps one BadgeController per market badge type, each pinned to its own corner, plus a set of
 * the types callers asked to show. A badge is handed to its controller only while the view is
 * VISIBLE; otherwise the controller gets null, but the type stays in the set.
 */
package org.melvorix.uikit.components.market.delegates

import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import il4.ComponentDelegate
import org.melvorix.uikit.components.badges.BadgeController
import org.melvorix.uikit.components.badges.BadgeType
import uikit.StyleableRes

/**
 * The market's badges (popular, track, coupon, block), each attached over a corner of the view.
 * They live in the parent's overlay, so they are hidden with the market.
 */
class MarketBadgesDelegate(
    private val view: View,
    attrs: AttributeSet?,
) : ComponentDelegate {

    private val badges = mapOf(
        BadgeType.WIDGET_BADGE_MARKET_POPULAR to (Gravity.TOP or Gravity.START),
        BadgeType.WIDGET_BADGE_MARKET_TRACK to (Gravity.TOP or Gravity.END),
        BadgeType.WIDGET_BADGE_MARKET_COUPON to (Gravity.BOTTOM or Gravity.END),
        BadgeType.WIDGET_BADGE_MARKET_BLOCK to (Gravity.BOTTOM or Gravity.START),
    ).mapValues { (_, corner) -> BadgeController(view).apply { gravity = corner } }

    private val shown = mutableSetOf<BadgeType>()

    init {
        view.context.obtainStyledAttributes(attrs, StyleableRes.Market).apply {
            // The track badge is the only one that can be switched on from XML, through showTrack.
            if (getBoolean(StyleableRes.Market_showTrack, false)) show(BadgeType.WIDGET_BADGE_MARKET_TRACK, true)
            recycle()
        }
    }

    private fun show(type: BadgeType, show: Boolean) {
        if (show) shown += type else shown -= type
        badges.getValue(type).setType(if (show && view.visibility == View.VISIBLE) type else null)
    }

    fun isPopularShown() = BadgeType.WIDGET_BADGE_MARKET_POPULAR in shown

    fun showPopular(show: Boolean) = show(BadgeType.WIDGET_BADGE_MARKET_POPULAR, show)

    fun isTrackShown() = BadgeType.WIDGET_BADGE_MARKET_TRACK in shown

    fun isCouponShown() = BadgeType.WIDGET_BADGE_MARKET_COUPON in shown

    fun showCoupon(show: Boolean) = show(BadgeType.WIDGET_BADGE_MARKET_COUPON, show)

    fun isBlockShown() = BadgeType.WIDGET_BADGE_MARKET_BLOCK in shown

    fun showBlock(show: Boolean) = show(BadgeType.WIDGET_BADGE_MARKET_BLOCK, show)

    fun onVisibilityChanged(visibility: Int) {
        // Re-applies every requested badge against the view's current visibility, showing them
        // when visible and clearing them otherwise; iterating a copy keeps show from editing the
        // set being walked.
        shown.toList().forEach { show(it, true) }
    }
}
