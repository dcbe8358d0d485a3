package org.melvorix.uikit.components.eventcard.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import org.melvorix.uikit.components.eventcard.bottom.EventCardBottomMarker
import org.melvorix.uikit.components.eventcard.info.EventCardInfoView
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleView
import org.melvorix.uikit.components.eventcard.top.EventCardTop

/**
 * A sport event card: its top (header), middle (teams, score), info and bottom (markets) blocks
 * are the children of those kinds. By default the card is as high as they are stacked; each
 * card type places them in its own onLayout.
 */
abstract class BaseEventCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val eventCardTop: View?
        get() = children.firstOrNull { it is EventCardTop }

    val eventCardMiddle: View?
        get() = children.firstOrNull { it is EventCardMiddleView }

    val eventCardInfo: View?
        get() = children.firstOrNull { it is EventCardInfoView }

    val eventCardBottom: View?
        get() = children.firstOrNull { it is EventCardBottomMarker }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = paddingTop + paddingBottom
        listOfNotNull(eventCardTop, eventCardMiddle, eventCardInfo, eventCardBottom)
            .filter { it.visibility != View.GONE }
            .forEach {
                measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0)
                height += it.measuredHeight
            }
        setMeasuredDimension(
            resolveSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(maxOf(height, suggestedMinimumHeight), heightMeasureSpec),
        )
    }
}
