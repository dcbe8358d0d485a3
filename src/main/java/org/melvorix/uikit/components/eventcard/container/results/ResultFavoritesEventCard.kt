/*
 * Positions the top, middle and info child views of a results card during layout, reading heights
 * measured earlier. Top is pinned to the upper edge, info sits just above a bottom gap of
 * topFallbackHeight, and middle is centered in the space left between them. Top and info fall back
 * to fixed heights when they measure zero.
 */
package org.melvorix.uikit.components.eventcard.container.results

import android.content.Context
import android.util.AttributeSet
import org.melvorix.uikit.components.eventcard.container.BaseEventCard
import resources.AttrRes
import resources.DimenRes
import resources.Keep

@Keep
class ResultFavoritesEventCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardResultsFavouritesStyle
) : BaseEventCard(context, attrs, defStyleAttr) {

    val topFallbackHeight = resources.getDimensionPixelSize(DimenRes.space_8)
    val infoFallbackHeight = resources.getDimensionPixelSize(DimenRes.space_32)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val topHeight = getEventCardTopHeight()
        val infoHeight = getEventCardInfoHeight()
        val middleHeight = eventCardMiddle?.measuredHeight ?: 0

        // This is the free space between top and info. With height 100, top 8, info 32 and gap 8,
        // it is 52, and a middle of 20 then gets top3 = 26 - 10 + 8 = 24.
        val top1 = measuredHeight - topHeight - infoHeight - topFallbackHeight
        val top2 = measuredHeight - topFallbackHeight - infoHeight
        val top3 = top1 / 2 - middleHeight / 2 + topHeight
        val top4 = middleHeight + top3

        eventCardTop?.layout(0, 0, measuredWidth, topHeight)
        eventCardMiddle?.layout(0, top3, measuredWidth, top4)
        eventCardInfo?.layout(0, top2, measuredWidth, measuredHeight - topFallbackHeight)
    }

    // A missing or not yet measured view still takes its fallback height.
    private fun getEventCardTopHeight() = (eventCardTop?.measuredHeight ?: 0).let {
        if (it <= 0) topFallbackHeight else it
    }

    private fun getEventCardInfoHeight() = (eventCardInfo?.measuredHeight ?: 0).let {
        if (it <= 0) infoFallbackHeight else it
    }
}
