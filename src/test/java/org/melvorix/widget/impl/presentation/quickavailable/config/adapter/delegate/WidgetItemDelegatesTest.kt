/*
 * Binds a HeaderItem and a SectionItem through a ListDelegationAdapter built from the header and
 * section delegates, then lays out a real RecyclerView and reads the rows back. The header row
 * must show its title. The section row's MenuCell must show its title and carry both order_first
 * and order_last in its drawable state.
 */
package org.melvorix.widget.impl.presentation.quickavailable.config.adapter.delegate

import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import gt4.HeaderItem
import gt4.SectionItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.components.cells.MenuCell
import org.melvorix.uikit.laidOut
import org.melvorix.uikit.themedContext
import org.robolectric.RobolectricTestRunner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uikit.R

@RunWith(RobolectricTestRunner::class)
class WidgetItemDelegatesTest {

    @Test
    fun headerAndSectionRowsShowTheirItems() {
        val context = themedContext()
        val adapter = ListDelegationAdapter<List<AdapterItem>>(widgetHeaderItemDelegate(), widgetSectionItemDelegate())
        // Row order follows item order: child 0 is the header and child 1 the section. A lone
        // section is marked both isFirst and isLast.
        adapter.items = listOf(HeaderItem("Quick access"), SectionItem("Live", R.drawable.ic_glyph_broadcast, isFirst = true, isLast = true))
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }.laidOut(360, 640)

        assertEquals("Quick access", list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        val cell = list.getChildAt(1).findViewById<MenuCell>(R.id.cell)
        assertEquals("Live", cell.findViewById<TextView>(R.id.title).text.toString())
        // A section that is both first and last must expose both order states at once.
        assertTrue(cell.drawableState.contains(R.attr.order_first) && cell.drawableState.contains(R.attr.order_last))
    }
}
