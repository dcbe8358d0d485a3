/*
 * A market view variant whose content is handled only by a base delegate and an action delegate.
 * Both are built from the same attributes and default style as the view, and that style defaults
 * to the blocked style attribute.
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
public class MarketBlocked
@JvmOverloads
public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attr.blockedStyle,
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

    // Hands both delegates to the Market base class, with the base delegate first.
    override val delegates: List<ComponentDelegate> = listOf(baseDelegate, actionDelegate)

}
