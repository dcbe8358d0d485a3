/*
 * A vertical LinearLayout filled with copies of a placeholder layout.
 */
package org.melvorix.statistic.statistic_core.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.LayoutRes

/** A loading placeholder: a column of shimmer rows, each one the layout given. */
class ShimmerItemsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /**
     * Clears earlier rows first, so repeated calls don't stack, and inflates each copy straight
     * into this view. A count of 0 or less leaves it empty.
     */
    fun setShimmerItems(@LayoutRes itemLayout: Int, count: Int = ITEMS) {
        removeAllViews()
        repeat(count) { LayoutInflater.from(context).inflate(itemLayout, this, true) }
    }

    private companion object {
        const val ITEMS = 6
    }
}
