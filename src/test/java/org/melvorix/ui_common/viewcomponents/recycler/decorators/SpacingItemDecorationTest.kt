/*
 * Checks how SpacingItemDecoration spreads space over a vertical list of three 10 px rows, laid
 * out at 100 by 500 px. For each child, the inset on each side is recovered as the gap between the
 * child's own bounds and its decorated bounds with margins.
 */
package org.melvorix.ui_common.viewcomponents.recycler.decorators

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.ui_common.ThemedActivity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpacingItemDecorationTest {

    private class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * minimumHeight 10 gives each row a real height, so all three rows fit in the 500 px
         * height and are laid out as children 0 to 2.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply { minimumHeight = 10 }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

        override fun getItemCount() = 3
    }

    @Test
    fun gapsGoBetweenItemsAndPaddingsAroundTheList() {
        val list = RecyclerView(ThemedActivity.start()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = Adapter()
            addItemDecoration(SpacingItemDecoration(spacing = 8, paddingStart = 16, paddingTop = 4, paddingBottom = 24, bias = SpacingItemDecorationBias.ZERO_BIAS))
            measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
            layout(0, 0, 100, 500)
        }
        // Returns the decoration's insets for one child as Rect(left, top, right, bottom).
        fun offsets(index: Int) = Rect().also { list.getDecoratedBoundsWithMargins(list.getChildAt(index), it) }
            .let { bounds -> val child = list.getChildAt(index); Rect(child.left - bounds.left, child.top - bounds.top, bounds.right - child.right, bounds.bottom - child.bottom) }

        // With spacing 8, paddingStart 16, paddingTop 4, paddingBottom 24 and ZERO_BIAS: the first
        // row gets top 4 and bottom 8, the middle row gets top 0 and bottom 8, and the last row
        // gets bottom 24 instead of 8. Every row gets 16 on both left and right, so paddingStart
        // is mirrored at the end.
        assertEquals(Rect(16, 4, 16, 8), offsets(0))
        assertEquals(Rect(16, 0, 16, 8), offsets(1))
        assertEquals(Rect(16, 0, 16, 24), offsets(2))
    }
}
