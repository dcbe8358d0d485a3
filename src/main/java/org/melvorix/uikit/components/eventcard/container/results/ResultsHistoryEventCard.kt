/*
 * Measures and lays out a results card with top, middle, info and bottom child views stacked
 * vertically. Measuring sums each child's height through measureChildHeight. Layout pins top to
 * the upper edge and bottom to the lower edge, places info directly above bottom, and centers
 * middle between top and info. Top, info and bottom each substitute a fixed fallback height when
 * they measure zero, under rules that depend on one another.
 */
package org.melvorix.uikit.components.eventcard.container.results

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import androidx.core.view.isGone
import kotlin.math.max
import org.melvorix.uikit.components.eventcard.bottom.EventCardBottomMarker
import org.melvorix.uikit.components.eventcard.container.BaseEventCard
import resources.AttrRes
import resources.DimenRes
import resources.Keep

@Keep
class ResultsHistoryEventCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardResultsHistoryStyle
) : BaseEventCard(context, attrs, defStyleAttr) {

    val topFallbackHeight = resources.getDimensionPixelSize(DimenRes.space_8)

    val infoFallbackHeight = resources.getDimensionPixelSize(DimenRes.space_12)

    val bottomFallbackHeight = resources.getDimensionPixelSize(DimenRes.space_16)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        children.forEach {
            height += measureChildHeight(it, widthMeasureSpec, heightMeasureSpec)
        }
        setMeasuredDimension(
            resolveSize(
                max(children.filterNot { it.isGone }.maxOfOrNull { it.measuredWidth } ?: 0, suggestedMinimumWidth),
                widthMeasureSpec,
            ),
            resolveSize(max(height, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val topHeight = getEventCardTopHeight()
        val bottomHeight = getEventCardBottomHeight()
        val infoHeight = getEventCardInfoHeight()
        val middleHeight = eventCardMiddle?.measuredHeight ?: 0

        // This is the free space between top and info. With height 150, top 20, info 30, bottom 24
        // and middle 40, it is 76, so info spans 96..126 and middle spans 38..78.
        val top1 = measuredHeight - topHeight - infoHeight - bottomHeight
        val top2 = measuredHeight - bottomHeight - infoHeight
        val top3 = top1 / 2 - middleHeight / 2 + topHeight
        val top4 = middleHeight + top3

        eventCardTop?.layout(0, 0, measuredWidth, topHeight)
        eventCardMiddle?.layout(0, top3, measuredWidth, top4)
        eventCardInfo?.layout(0, top2, measuredWidth, measuredHeight - bottomHeight)
        eventCardBottom?.layout(0, measuredHeight - bottomHeight, measuredWidth, measuredHeight)
    }

    // The info fallback height is only used when the bottom view has no height either.
    private fun getEventCardInfoHeight(): Int {
        val infoHeight = eventCardInfo?.measuredHeight ?: 0
        val bottomHeight = eventCardBottom?.measuredHeight ?: 0
        return when {
            infoHeight > 0 -> infoHeight
            // For example, info 0 with bottom 40 yields 0, so info collapses onto the bottom
            // view's top edge, while info 0 with bottom 0 yields infoFallbackHeight.
            bottomHeight <= 0 -> infoFallbackHeight
            else -> 0
        }
    }

    private fun getEventCardBottomHeight(): Int {
        // Returns 0 when the bottom view is absent or gone, because a null receiver also makes the
        // comparison true.
        if (eventCardBottom?.isGone != false) return 0
        return (eventCardBottom?.measuredHeight ?: 0).let {
            if (it <= 0) bottomFallbackHeight else it
        }
    }

    private fun getEventCardTopHeight() = (eventCardTop?.measuredHeight ?: 0).let {
        if (it <= 0) topFallbackHeight else it
    }

    // A gone bottom view still reserves the small spacing at the end of the card.
    fun measureChildHeight(view: View, widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
        return when {
            view.isGone && view is EventCardBottomMarker -> topFallbackHeight
            view.isGone -> 0
            else -> {
                // Only visible children are measured, so the measured height of a gone view is
                // never read here.
                measureChild(view, widthMeasureSpec, heightMeasureSpec)
                view.measuredHeight
            }
        }
    }

}
