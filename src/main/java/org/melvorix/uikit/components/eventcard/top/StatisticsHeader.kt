/*
 * A header that holds one centered tag with vertical padding. The tag is built in code from the
 * red rectangular tag style, shows the live-dot text, and can take a click listener.
 */
package org.melvorix.uikit.components.eventcard.top

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import uikit.Keep
import uikit.R
import org.melvorix.uikit.components.tag.Tag

@Keep
class StatisticsHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), EventCardTop {

    private val tag = Tag.create(context, R.style.Widget_Tag_RectangularS_Red)

    init {
        // The space_4 dimension pads the top and bottom only; left and right stay at 0.
        val verticalSpacing = resources.getDimensionPixelSize(R.dimen.space_4)
        setPadding(0, verticalSpacing, 0, verticalSpacing)

        tag.text = context.getString(R.string.dot_live)
        addView(tag, LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.CENTER,
        ))
    }

    fun setTagOnClickListener(onClickListener: OnClickListener) {
        tag.setOnClickListener(onClickListener)
    }

}
