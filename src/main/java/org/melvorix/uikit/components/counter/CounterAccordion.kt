/*
 * Adds an expanded or collapsed drawable state and an end chevron drawable to Counter. setExpanded
 * stores the flag and refreshes the drawable state, and onCreateDrawableState then merges
 * state_expanded or its negation. A chevron whose drawable depends on that state can follow it
 * without being replaced.
 */
package org.melvorix.uikit.components.counter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import res.AttrRes
import res.DimenRes
import res.DrawableRes
import res.Keep
import res.StyleableRes
import org.melvorix.uikit.utils.ColorUtils

@Keep
class CounterAccordion @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Counter(context, attrs) {

    /**
     * Change this only through setExpanded, so that the drawable state is rebuilt.
     */
    private var expanded: Boolean = false

    init {
        with(context.obtainStyledAttributes(attrs, StyleableRes.CounterAccordion, 0, 0)) {
            setExpanded(getBoolean(StyleableRes.CounterAccordion_counterExpanded, expanded))
            updateChevron()
            recycle()
        }
    }

    fun updateChevron() {
        // mutate gives this view its own drawable state, so the tint and 16-size bounds set here
        // do not change other users of the same resource.
        val drawable: Drawable? = AppCompatResources.getDrawable(context, DrawableRes.accordion_chevron_anim)?.apply {
            mutate()
            setBounds(
                0,
                0,
                resources.getDimensionPixelOffset(DimenRes.size_16),
                resources.getDimensionPixelOffset(DimenRes.size_16)
            )
        }
        drawable?.setTint(ColorUtils.getAttrColor(context, AttrRes.uikitSecondary))
        setCompoundDrawablesRelative(null, null, drawable, null)
    }

    fun getExpanded(): Boolean = expanded

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves one extra slot for the merged state. A negative attribute id marks
        // state_expanded as false rather than absent.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        val expandedState: IntArray =
            intArrayOf(if (expanded) android.R.attr.state_expanded else -android.R.attr.state_expanded)
        return View.mergeDrawableStates(drawableState, expandedState)
    }

    fun setExpanded(value: Boolean) {
        expanded = value
        refreshDrawableState()
    }

}
