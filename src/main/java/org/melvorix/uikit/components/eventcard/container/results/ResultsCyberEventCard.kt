/*
 * Measures and lays out a results card that stacks only its middle and info child views inside a
 * vertical edgePadding. Measuring sums the heights of non-gone children plus the padding on both
 * ends. Layout then pins info above the bottom padding and centers middle in the padded area above
 * info.
 */
package org.melvorix.uikit.components.eventcard.container.results

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import kotlin.math.max
import org.melvorix.uikit.components.eventcard.container.BaseEventCard
import resources.AttrRes
import resources.DimenRes
import resources.Keep

@Keep
class ResultsCyberEventCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardResultsCyberStyle
) : BaseEventCard(context, attrs, defStyleAttr) {

    val edgePadding = resources.getDimensionPixelSize(DimenRes.space_8)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        var width = suggestedMinimumWidth
        children.forEach {
            if (it.visibility != View.GONE) {
                measureChild(it, widthMeasureSpec, heightMeasureSpec)
                height += it.measuredHeight
                width = max(width, it.measuredWidth)
            }
        }
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(max(height + edgePadding * 2, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val infoHeight = getEventCardInfoHeight()
        val middleHeight = eventCardMiddle?.measuredHeight ?: 0

        // With height 100, padding 8, info 20 and middle 30, this is (100 - 16 - 20) / 2 + 8 - 15
        // = 25, so middle spans 25..55 and info spans 72..92.
        val top1 = (measuredHeight - edgePadding * 2 - infoHeight) / 2 + edgePadding - middleHeight / 2
        val top2 = measuredHeight - edgePadding - infoHeight
        val top3 = middleHeight + top1
        val top4 = infoHeight + top2

        eventCardMiddle?.layout(0, top1, measuredWidth, top3)
        eventCardInfo?.layout(0, top2, measuredWidth, top4)
    }


    /**
     * There is no fallback here: a missing or unmeasured info view counts as 0, which centers
     * middle in the whole padded area.
     */
    private fun getEventCardInfoHeight() = eventCardInfo?.measuredHeight ?: 0

}
