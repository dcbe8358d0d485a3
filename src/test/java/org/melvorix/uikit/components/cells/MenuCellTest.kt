package org.melvorix.uikit.components.cells

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.components.cells.left.CellLeftIcon
import org.melvorix.uikit.components.cells.middle.CellMiddleTitle
import org.melvorix.uikit.components.cells.right.CellRightCounter
import org.melvorix.uikit.components.cells.right.CellRightListCheckBox
import org.melvorix.uikit.components.cells.right.CellRightRadioButton
import org.melvorix.uikit.models.StateStatus
import org.melvorix.uikit.themedContext
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class MenuCellTest {

    private val context = themedContext()

    @Test
    fun clickTogglesCheckboxCellAndSelectsRadioCell() {
        val checkbox = CellRightListCheckBox(context)
        val cell = MenuCell(context).apply {
            addView(CellLeftIcon(context))
            addView(CellMiddleTitle(context).apply { setTitle("Notifications") })
            addView(checkbox)
        }
        assertTrue(cell.cellLeftView is CellLeftIcon)
        assertTrue(cell.cellMiddleView is CellMiddleTitle)
        assertEquals(checkbox, cell.cellRightView)

        var clicks = 0
        cell.setOnClickListener { clicks++ }
        cell.performClick()
        assertTrue(cell.isSelected && checkbox.isChecked)
        cell.performClick()
        assertFalse(cell.isSelected || checkbox.isChecked)
        assertEquals(2, clicks)

        val radio = CellRightRadioButton(context)
        val radioCell = MenuCell(context).apply { addView(radio) }
        radioCell.performClick()
        radioCell.performClick()
        assertTrue(radio.isChecked)

        cell.setFirst(true)
        assertTrue(cell.drawableState.contains(R.attr.order_first))
        assertFalse(cell.drawableState.contains(R.attr.order_last))
    }

    @Test
    fun middleTitleShowsStatusAndCounterShowsCount() {
        val title = CellMiddleTitle(context).apply {
            setTitle("Password")
            setSubtitle("Changed a year ago")
            setStatus(StateStatus.WARNING)
        }
        val subtitle = title.findViewById<TextView>(R.id.subtitle)
        assertEquals(View.VISIBLE, subtitle.visibility)
        assertNotNull(subtitle.compoundDrawablesRelative[0])

        val counter = CellRightCounter(context).apply { setCount(7) }
        assertEquals("7", counter.findViewById<TextView>(R.id.counter).text.toString())
        counter.setCheckBoxVisible(true)
        assertEquals(View.GONE, counter.findViewById<View>(R.id.accordion).visibility)
    }
}
