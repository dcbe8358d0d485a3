/*
 * Layers a horizontal RecyclerView of column headers with a thin dark strip at each side in a
 * FrameLayout. Both strips start hidden; setShadowsVisibility takes the same two flags that
 * TableView's horizontal listener reports.
 */
package org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The column header row of a scrollable table, with a shadow at each edge where columns are
 * hidden; it moves with the body through scrolls of [columnHeaderRecyclerView].
 */
class TableHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val columnHeaderRecyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
    private val leftShadow = shadow(Gravity.START)
    private val rightShadow = shadow(Gravity.END)

    init {
        addView(columnHeaderRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Added after the list so the strips draw on top of it.
        addView(leftShadow)
        addView(rightShadow)
        setShadowsVisibility(leftShadowVisible = false, rightShadowVisible = false)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        columnHeaderRecyclerView.adapter = adapter
    }

    fun setShadowsVisibility(leftShadowVisible: Boolean, rightShadowVisible: Boolean) {
        leftShadow.isVisible = leftShadowVisible
        rightShadow.isVisible = rightShadowVisible
    }

    private fun shadow(gravity: Int) = View(context).apply {
        // SHADOW_DP becomes pixels by density: at 2.625 it gives 10.5, truncated to 10 px.
        layoutParams = LayoutParams((SHADOW_DP * resources.displayMetrics.density).toInt(), LayoutParams.MATCH_PARENT, gravity)
        // Alpha 40 of 255 makes the black strip faint.
        setBackgroundColor(Color.argb(40, 0, 0, 0))
    }

    private companion object {
        const val SHADOW_DP = 4
    }
}
