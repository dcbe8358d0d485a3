/*
 * A statistics event card that stacks the top, middle and info blocks inherited from BaseEventCard
 * vertically and adds two narrow EventCardIndicator strips on the left and right edges. onMeasure
 * sums the block heights and then sizes the strips, and onLayout places everything from those
 * measured sizes. When the middle block is a cricket, fighting or score view, the card works in
 * double-indication mode. In that mode the strips match the middle block's height and position and
 * have rounded corners, and their top and bottom halves carry the first and second team's colours.
 * Otherwise the strips run the full card height, with the left one showing the first team and the
 * right one the second.
 */
package org.melvorix.uikit.components.eventcard.container.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import uikit.Attrs
import uikit.Dimens
import org.melvorix.uikit.components.eventcard.container.BaseEventCard
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleCricket
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleFighting
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleScore

class StatisticsEventCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.eventCardStatisticsStyle,
) : BaseEventCard(context, attrs, defStyleAttr) {

    private val leftIndicator: EventCardIndicator
    private val rightIndicator: EventCardIndicator
    /**
     * Fixed strip width and the spacing used above the stack when there is no top block, and below
     * the info block.
     */
    private val indicatorWidth = resources.getDimensionPixelSize(Dimens.size_4)
    private val spacing = resources.getDimensionPixelSize(Dimens.space_8)
    /**
     * Worked out again on every read from the current middle view's type, so swapping the middle
     * block changes measuring, layout and indication without any extra call.
     */
    private val doubleIndication: Boolean
        get() {
            return eventCardMiddle is EventCardMiddleCricket ||
                    eventCardMiddle is EventCardMiddleFighting ||
                    eventCardMiddle is EventCardMiddleScore
        }

    init {
        leftIndicator = createIndicator()
        rightIndicator = createIndicator()
        clipToPadding = false
        // Clips child drawing to this view's outline, so the strips at the edges follow the card's
        // shape.
        clipToOutline = true
    }

    private val eventCardTopHeight: Int
        get() {
            // Only a VISIBLE top block counts; an INVISIBLE or GONE one, or a zero height, falls
            // back to spacing, which matches the height that onMeasure adds for it.
            val eventCardTopHeight = eventCardTop?.takeIf { it.visibility == View.VISIBLE }?.measuredHeight ?: 0
            return if (eventCardTopHeight > 0) eventCardTopHeight else spacing
        }

    private fun createIndicator(): EventCardIndicator {
        val indicator = EventCardIndicator(context)
        // Each strip gets a generated id when it has none.
        if (indicator.id == View.NO_ID) {
            indicator.id = View.generateViewId()
        }
        addView(
            indicator,
            FrameLayout.LayoutParams(indicatorWidth, FrameLayout.LayoutParams.MATCH_PARENT),
        )
        return indicator
    }

    private fun measureIndicators(height: Int) {
        val widthSpec = MeasureSpec.makeMeasureSpec(
            indicatorWidth,
            MeasureSpec.EXACTLY,
        )
        // In double mode both strips are exactly as tall as the measured middle block (0 when it
        // is null); otherwise they are as tall as the card height passed in.
        if (doubleIndication) {
            val heightSpec = MeasureSpec.makeMeasureSpec(
                eventCardMiddle?.measuredHeight ?: 0,
                MeasureSpec.EXACTLY,
            )
            measureChild(leftIndicator, widthSpec, heightSpec)
            measureChild(rightIndicator, widthSpec, heightSpec)
        } else {
            val heightSpec = MeasureSpec.makeMeasureSpec(
                height,
                MeasureSpec.EXACTLY,
            )
            measureChild(leftIndicator, widthSpec, heightSpec)
            measureChild(rightIndicator, widthSpec, heightSpec)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Rounding is chosen once, from the middle block present when inflation finishes; the left
        // strip rounds its right-hand corners and the right strip its left-hand corners.
        if (doubleIndication) {
            leftIndicator.roundCornersForSide(true)
            rightIndicator.roundCornersForSide(false)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        val eventCardTopHeight = eventCardTopHeight
        val eventCardInfoHeight = eventCardInfo?.measuredHeight ?: 0
        val eventCardMiddleHeight = eventCardMiddle?.measuredHeight ?: 0

        // Example: a measured height of 200, top 40, info 30 and spacing 8 leave 122 for the
        // middle block.
        val availableHeight = measuredHeight - eventCardTopHeight - eventCardInfoHeight - spacing

        // The middle block is centered in the space between the top block and the info block.
        val infoBottom = measuredHeight - spacing
        val infoTop = infoBottom - eventCardInfoHeight
        // Continuing the example, a middle height of 60 gives blockTop 61 - 30 + 40 = 71 and
        // blockBottom 131, with infoTop 162 and infoBottom 192, leaving equal 31 px gaps above and
        // below.
        val blockTop = availableHeight / 2 - eventCardMiddleHeight / 2 + eventCardTopHeight
        val blockBottom = blockTop + eventCardMiddleHeight

        eventCardTop?.layout(0, 0, measuredWidth, eventCardTopHeight)
        eventCardMiddle?.layout(0, blockTop, measuredWidth, blockBottom)
        eventCardInfo?.layout(0, infoTop, measuredWidth, infoBottom)

        // Right strip sits flush with the right edge, using its own measured width.
        val rightIndicatorLeft = measuredWidth - rightIndicator.measuredWidth

        if (doubleIndication) {
            // In double mode the strips share the middle block's vertical bounds exactly.
            leftIndicator.layout(0, blockTop, leftIndicator.measuredWidth, blockBottom)
            rightIndicator.layout(rightIndicatorLeft, blockTop, measuredWidth, blockBottom)
        } else {
            leftIndicator.layout(0, 0, leftIndicator.measuredWidth, measuredHeight)
            rightIndicator.layout(rightIndicatorLeft, 0, measuredWidth, measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        // Inside run, measuredHeight is the child's; run returns Unit, so the elvis branch runs
        // only when the top block is null or not VISIBLE, and then adds spacing instead.
        eventCardTop?.takeIf { it.visibility == View.VISIBLE }?.run {
            measureChild(this, widthMeasureSpec, heightMeasureSpec)
            height += measuredHeight
        } ?: run {
            height += spacing
        }
        // Middle and info count while INVISIBLE and are skipped only when GONE, unlike the top
        // block.
        eventCardMiddle?.takeIf { it.visibility != View.GONE }?.run {
            measureChild(this, widthMeasureSpec, heightMeasureSpec)
            height += measuredHeight
        }
        eventCardInfo?.takeIf { it.visibility != View.GONE }?.run {
            measureChild(this, widthMeasureSpec, heightMeasureSpec)
            height += measuredHeight
        }

        val paddingBottom = spacing
        height += paddingBottom
        // Example: top 40 + middle 60 + info 30 + bottom spacing 8 = 138, raised to the suggested
        // minimum height if that is larger.
        val resultHeight = maxOf(height, suggestedMinimumHeight)

        // Width is the widest counted block or the minimum width, resolved against the parent's
        // spec.
        setMeasuredDimension(
            resolveSize(
                maxOf(
                    eventCardTop?.takeIf { it.visibility == View.VISIBLE }?.measuredWidth ?: 0,
                    eventCardMiddle?.takeIf { it.visibility != View.GONE }?.measuredWidth ?: 0,
                    eventCardInfo?.takeIf { it.visibility != View.GONE }?.measuredWidth ?: 0,
                    suggestedMinimumWidth,
                ),
                widthMeasureSpec,
            ),
            resolveSize(resultHeight, heightMeasureSpec),
        )

        // Strips are measured last, with the unresolved content height, because they depend on the
        // middle block's measured height.
        measureIndicators(resultHeight)
    }

    fun setIndication(
        firstTeam: EventCardIndication?,
        secondTeam: EventCardIndication?,
        topDependent: Boolean = true,
    ) {
        // With a top block present and topDependent left true the call does nothing; pass false to
        // colour the strips anyway.
        if (eventCardTop != null && topDependent) {
            return
        }
        if (doubleIndication) {
            // Both strips show the first team on top and the second team below.
            leftIndicator.setTopIndication(firstTeam)
            rightIndicator.setTopIndication(firstTeam)
            leftIndicator.setBotIndication(secondTeam)
            rightIndicator.setBotIndication(secondTeam)
        } else {
            leftIndicator.setIndication(firstTeam)
            rightIndicator.setIndication(secondTeam)
        }
    }

}
