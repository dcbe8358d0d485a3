/*
 * A coupon market view that combines a base delegate, a coefficient delegate and an action
 * delegate. Its coefficient text, state and description properties forward to the coefficient
 * delegate. applyStyle lets a style resource be applied after construction by feeding one typed
 * array to all three delegates.
 */
package org.melvorix.uikit.components.market.view

import android.content.Context
import android.util.AttributeSet
import dl4.Attr
import dl4.Keep
import dl4.Styleable
import il4.ComponentDelegate
import org.melvorix.uikit.components.market.base.CoefficientState
import org.melvorix.uikit.components.market.base.Market
import org.melvorix.uikit.components.market.delegates.ActionDelegate
import org.melvorix.uikit.components.market.delegates.BaseMarketDelegate
import org.melvorix.uikit.components.market.delegates.CoefficientDelegate

@Keep
public class MarketCoupon
@JvmOverloads
public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attr.couponStyle,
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

    private val actionDelegate = ActionDelegate(
        view = this,
        attrs = attrs,
        defStyleAttr = defStyleAttr
    )

    override val delegates: List<ComponentDelegate> =
        listOf(baseDelegate, coefficientDelegate, actionDelegate)

    public var coefficientMarket: String
        get() = coefficientDelegate.getCoefficient()
        set(coefficient) {
            coefficientDelegate.setCoefficient(coefficient)
            // Coefficient text can change the size, so a layout pass follows.
            requestLayout()
        }

    public var coefficientState: CoefficientState
        get() = coefficientDelegate.getState()
        set(dynamic) {
            coefficientDelegate.setState(dynamic)
            // State changes only affect drawable state, so no layout pass is requested.
            refreshDrawableState()
        }

    public var descriptionMarket: String
        get() = coefficientDelegate.getDescription()
        set(title) {
            coefficientDelegate.setDescription(title)
            requestLayout()
        }

    public fun setCoefficientMarket(coefficient: CharSequence?) {
        coefficientDelegate.setCoefficientText(coefficient)
        requestLayout()
    }

    public fun setDescriptionMarket(title: CharSequence?) {
        coefficientDelegate.setDescriptionText(title)
        requestLayout()
    }

    // Reads the Market styleable attributes from the given style resource and passes one
    // TypedArray to each delegate in turn. The array may be recycled only after the last delegate
    // has read it.
    public fun applyStyle(resId: Int) {
        val typedArray = context.obtainStyledAttributes(resId, Styleable.Market)

        baseDelegate.applyAttributes(typedArray)
        coefficientDelegate.applyAttributes(typedArray)
        actionDelegate.applyAttributes(typedArray)

        typedArray.recycle()

        // When the view is detached nothing is forced here. When it is attached, drawable state
        // and layout are refreshed at once so the new style shows.
        if (isAttachedToWindow) {
            drawableStateChanged()
            requestLayout()
        }
    }

    public companion object

}
