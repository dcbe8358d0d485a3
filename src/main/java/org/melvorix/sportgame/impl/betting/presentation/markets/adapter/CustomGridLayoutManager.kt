/*
 * A six-column RecyclerView grid layout manager that can turn off vertical scrolling through a
 * private flag.
 */
package org.melvorix.sportgame.impl.betting.presentation.markets.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class CustomGridLayoutManager(context: Context) : GridLayoutManager(context, CellsCount) {
    private var scrollEnabled = true

    /**
     * Vertical scrolling is allowed only when the flag is set and the base grid check also permits
     * it.
     */
    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }
    companion object {
        private const val CellsCount = 6
    }
}
