/*
 * An image view that shows expansion in two ways: it rotates its chevron half a turn and adds
 * state_expanded to its drawable state.
 */
package org.melvorix.uikit.components.accordion

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import uikit.DrawableRes
import uikit.Keep

/**
 * A chevron showing whether a group is expanded (points up) or collapsed (points down).
 */
@Keep
open class Accordion @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var isExpanded: Boolean = false
        set(value) {
            field = value
            // 180 degrees turns the down-facing chevron to point up.
            rotation = if (value) 180f else 0f
            refreshDrawableState()
        }

    init {
        // Keeps any drawable already set from the layout's attributes.
        if (drawable == null) setImageResource(DrawableRes.accordion_chevron_anim)
    }

    /**
     * Reserves one extra slot for the merged state; a negative id means not expanded.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray = mergeDrawableStates(
        super.onCreateDrawableState(extraSpace + 1),
        intArrayOf(if (isExpanded) android.R.attr.state_expanded else -android.R.attr.state_expanded),
    )
}
