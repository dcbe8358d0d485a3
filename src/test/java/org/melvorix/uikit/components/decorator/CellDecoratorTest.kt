/*
 * Runs CellDecorator over a RecyclerView of three items and reads back the margins and drawable
 * states left on the laid-out children. The plain style sets bottom, left and right margins on a
 * cell. The header style gives the header a top margin and marks the first cell with order_first,
 * which the plain style does not.
 */
package org.melvorix.uikit.components.decorator

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.components.cells.MenuCell
import org.melvorix.uikit.components.header.Header
import org.melvorix.uikit.themedContext
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class CellDecoratorTest {

    private val context = themedContext()

    // A cell, a header, a cell.
    private fun list(style: DecoratorStyle) = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 3
            override fun getItemViewType(position: Int) = position % 2
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(if (viewType == 1) Header(context) else MenuCell(context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        }
        addItemDecoration(CellDecorator(style))
        measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 360, 800)
    }

    @Test
    fun plainStyleSetsMarginsAndHeaderStyleStartsAGroup() {
        // As the assertion reads them, PlainStyle(8, 16, 16) leaves the cell at position 2 with a
        // bottom margin of 8 and left and right margins of 16.
        val plain = list(DecoratorStyle.PlainStyle(8, 16, 16))
        val params = plain.getChildAt(2).layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(listOf(8, 16, 16), listOf(params.bottomMargin, params.leftMargin, params.rightMargin))

        val headed = list(DecoratorStyle.HeaderStyle(topMargin = 24, bottomMargin = 4))
        // Child 1 is the header, and it takes HeaderStyle's topMargin of 24.
        assertEquals(24, (headed.getChildAt(1).layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        // order_first appears on child 0 under HeaderStyle but not under PlainStyle.
        assertTrue(headed.getChildAt(0).drawableState.contains(R.attr.order_first))
        assertFalse(plain.getChildAt(0).drawableState.contains(R.attr.order_first))
    }
}
