/*
 * Positions the top, middle and info child views of a live results card during layout. Top is
 * pinned to the upper edge at its measured height, info sits above a bottom edgePadding, and
 * middle is centered in the space between them. Only info gets a fallback height, and whether it
 * does depends on middle's height.
 */
package org.melvorix.uikit.components.eventcard.container.results

import android.content.Context
import android.util.AttributeSet
import org.melvorix.uikit.components.eventcard.container.BaseEventCard
import resources.AttrRes
import resources.DimenRes
import resources.Keep

@Keep
class ResultsLiveEventCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardResultsLiveStyle
) : BaseEventCard(context, attrs, defStyleAttr) {

    val edgePadding = resources.getDimensionPixelSize(DimenRes.space_8)

    val infoFallbackHeight = resources.getDimensionPixelSize(DimenRes.space_20)
    val middleHeightThreshold = resources.getDimensionPixelSize(DimenRes.size_52)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val topHeight = eventCardTop?.measuredHeight ?: 0
        val middleHeight = eventCardMiddle?.measuredHeight ?: 0
        val infoHeight = getEventCardInfoHeight()

        // This is the free space between top and info. With height 120, top 20, info 20 and
        // padding 8, it is 72, and a middle of 40 starts at 36 - 20 + 20 = 36.
        val top1 = (measuredHeight - topHeight - infoHeight - edgePadding)
        val top2 = measuredHeight - infoHeight - edgePadding
        val top3 = measuredHeight - edgePadding
        val top4 = top1 / 2 - middleHeight / 2 + topHeight
        val top5 = middleHeight + top4

        eventCardTop?.layout(0, 0, measuredWidth, topHeight)
        eventCardMiddle?.layout(0, top4, measuredWidth, top5)
        eventCardInfo?.layout(0, top2, measuredWidth, top3)
    }

    // A tall middle view leaves no room reserved for an empty info view.
    private fun getEventCardInfoHeight() = eventCardInfo?.measuredHeight?.takeIf { it > 0 }
        ?: 0.takeIf {
            eventCardMiddle?.measuredHeight?.let { middle -> middle > middleHeightThreshold } == true
        } ?: infoFallbackHeight
}
