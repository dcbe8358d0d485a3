/*
 * A show-more button variant of the market view. Like the blocked variant, it uses only a base
 * delegate and an action delegate, both built from this view's attributes with the show-more style
 * as the default.
 */
package org.melvorix.uikit.components.market.view

import android.content.Context
import android.util.AttributeSet
import dl4.Attr
import dl4.Keep
import il4.ComponentDelegate
import org.melvorix.uikit.components.market.base.Market
import org.melvorix.uikit.components.market.delegates.ActionDelegate
import org.melvorix.uikit.components.market.delegates.BaseMarketDelegate

@Keep
public class MarketShowMoreButton
@JvmOverloads
public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attr.showMoreStyle,
) : Market(context, attrs, defStyleAttr) {

    private val baseDelegate = BaseMarketDelegate(
        view = this,
        attrs = attrs,
        defStyleAttr = defStyleAttr
    )

    private val actionDelegate = ActionDelegate(
        view = this,
        attrs = attrs,
        defStyleAttr = defStyleAttr
    )

    // Both delegates go to the Market base class, with the base delegate first.
    override val delegates: List<ComponentDelegate> = listOf(baseDelegate, actionDelegate)

}
