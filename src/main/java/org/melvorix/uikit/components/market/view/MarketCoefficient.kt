/*
 * A market view that shows a coefficient, a description, a coefficient state and badges. It does
 * this through a base delegate, a coefficient delegate and a badges delegate, all handed to the
 * Market base class. Each property forwards to a delegate. Text changes then request a layout, and
 * state changes refresh the drawable state. showBlock updates both the badges delegate and the
 * base delegate.
 */
package org.melvorix.uikit.components.market.view

import android.content.Context
import android.util.AttributeSet
import dl4.Attr
import dl4.Keep
import il4.ComponentDelegate
import org.melvorix.uikit.components.market.base.CoefficientState
import org.melvorix.uikit.components.market.base.Market
import org.melvorix.uikit.components.market.delegates.BaseMarketDelegate
import org.melvorix.uikit.components.market.delegates.CoefficientDelegate
import org.melvorix.uikit.components.market.delegates.MarketBadgesDelegate

@Keep
public class MarketCoefficient
@JvmOverloads
public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attr.marketStyle,
) : Market(context, attrs, defStyleAttr) {

    private val baseDelegate = BaseMarketDelegate(
        view = this,
        attrs = attrs,
        defStyleAttr = defStyleAttr
    )

    private val coefficientDelegate = CoefficientDelegate(
        view = this,
        attrs = attrs,
        defStyleAttr = defStyleAttr
    )

    private val badgesDelegate = MarketBadgesDelegate(
        view = this,
        attrs = attrs
    )

    override val delegates: List<ComponentDelegate> =
        listOf(baseDelegate, coefficientDelegate, badgesDelegate)

    public var coefficientMarket: String
        get() = coefficientDelegate.getCoefficient()
        set(coefficient) {
            coefficientDelegate.setCoefficient(coefficient)
            // New coefficient text can change the measured size, so every change requests a layout
            // pass.
            requestLayout()
        }

    public var coefficientState: CoefficientState
        get() = coefficientDelegate.getState()
        set(dynamic) {
            coefficientDelegate.setState(dynamic)
            // The state feeds the drawable state rather than the size, so refreshing drawables is
            // enough here.
            refreshDrawableState()
        }

    public var descriptionMarket: String
        get() = coefficientDelegate.getDescription()
        set(title) {
            coefficientDelegate.setDescription(title)
            requestLayout()
        }

    public var showPopular: Boolean
        get() = badgesDelegate.isPopularShown()
        set(show) {
            badgesDelegate.showPopular(show)
        }

    // Read-only, because no setter is exposed, so track visibility is whatever the badges delegate
    // reports.
    public val showTrack: Boolean
        get() = badgesDelegate.isTrackShown()

    public var showCoupon: Boolean
        get() = badgesDelegate.isCouponShown()
        set(show) {
            badgesDelegate.showCoupon(show)
        }

    public var showBlock: Boolean
        get() = badgesDelegate.isBlockShown()
        set(show) {
            badgesDelegate.showBlock(show)
            // Block state lives in both the badges delegate and the base delegate, so both are
            // told on each change.
            baseDelegate.showBlock(show)
        }

    /**
     * Override visibility logic for Market
     */

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // Runs after the superclass call, so the badges delegate reacts once this view's
        // visibility is already applied.
        badgesDelegate.onVisibilityChanged(visibility)
    }

    // CharSequence overload that goes through the delegate's text setter and accepts null, unlike
    // the String property setter.
    public fun setCoefficientMarket(coefficient: CharSequence?) {
        coefficientDelegate.setCoefficientText(coefficient)
        requestLayout()
    }

    public fun setDescriptionMarket(title: CharSequence?) {
        coefficientDelegate.setDescriptionText(title)
        requestLayout()
    }

    public companion object

}
