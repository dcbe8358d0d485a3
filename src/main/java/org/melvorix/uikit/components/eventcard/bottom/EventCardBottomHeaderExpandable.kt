/*
 * Keeps an expanded flag, starting true, and mirrors it as the chevron drawable's level and as
 * state_expanded in the view's drawable state. The flag changes only through setExpanded; clicks
 * are enabled but not handled here.
 */
package org.melvorix.uikit.components.eventcard.bottom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import uikit.DrawableRes

/**
 * A market group title that folds its group away: a chevron at its end shows whether the group is
 * expanded.
 */
class EventCardBottomHeaderExpandable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : EventCardBottomHeader(context, attrs) {

    private var expanded = true

    init {
        val chevron = AppCompatResources.getDrawable(context, DrawableRes.accordion_chevron_anim)
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, chevron, null)
        isClickable = true
    }

    fun isExpanded(): Boolean = expanded

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        // Index 2 is the end drawable set in init; level 1 means expanded, 0 collapsed, and the
        // step is skipped if there is no end drawable.
        compoundDrawablesRelative[2]?.level = if (expanded) 1 else 0
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray = mergeDrawableStates(
        super.onCreateDrawableState(extraSpace + 1),
        intArrayOf(if (expanded) android.R.attr.state_expanded else -android.R.attr.state_expanded),
    )
}
