/*
 * Tests menu cells and the left, middle and right parts placed inside them. A MenuCell exposes its
 * added children through cellLeftView, cellMiddleView and cellRightView. A click on the cell
 * drives the right part's checked state, and setFirst or setLast add order states to the drawable
 * state. The remaining tests check that middle, right, shimmer and compact variants fill, show or
 * hide their inner views from attributes and setters.
 */
package org.melvorix.uikit.components.cells

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.components.cells.left.CellLeftIcon
import org.melvorix.uikit.components.cells.menu.MenuCompactCell
import org.melvorix.uikit.components.cells.middle.CellMiddleTitle
import org.melvorix.uikit.components.cells.right.CellRightAccordion
import org.melvorix.uikit.components.cells.right.CellRightBanner
import org.melvorix.uikit.components.cells.right.CellRightButton
import org.melvorix.uikit.components.cells.right.CellRightCounter
import org.melvorix.uikit.components.cells.right.CellRightDragAndDrop
import org.melvorix.uikit.components.cells.right.CellRightIconAndButton
import org.melvorix.uikit.components.cells.right.CellRightListCheckBox
import org.melvorix.uikit.components.cells.right.CellRightMediumLabel
import org.melvorix.uikit.components.cells.right.CellRightRadioButton
import org.melvorix.uikit.components.cells.right.CellRightStatus
import org.melvorix.uikit.models.StateStatus
import org.melvorix.uikit.attrs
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
        // Children are added in left, middle, right order and each comes back through its own
        // property; the checkbox is compared as the same instance.
        assertTrue(cell.cellLeftView is CellLeftIcon)
        assertTrue(cell.cellMiddleView is CellMiddleTitle)
        assertEquals(checkbox, cell.cellRightView)

        var clicks = 0
        cell.setOnClickListener { clicks++ }
        // The first click selects the cell and checks the box, and the second clears both, so the
        // checkbox follows the cell's selection. The listener set on the cell still runs each
        // time, which gives 2 clicks.
        cell.performClick()
        assertTrue(cell.isSelected && checkbox.isChecked)
        cell.performClick()
        assertFalse(cell.isSelected || checkbox.isChecked)
        assertEquals(2, clicks)

        val radio = CellRightRadioButton(context)
        val radioCell = MenuCell(context).apply { addView(radio) }
        // Unlike the checkbox cell, a radio cell clicked twice stays checked, so a second click
        // does not clear a radio button.
        radioCell.performClick()
        radioCell.performClick()
        assertTrue(radio.isChecked)

        // setFirst(true) adds order_first to the drawable state and leaves order_last out.
        cell.setFirst(true)
        assertTrue(cell.drawableState.contains(R.attr.order_first))
        assertFalse(cell.drawableState.contains(R.attr.order_last))
    }

    @Test
    fun middleTitleShowsStatusAndCounterShowsCount() {
        val title = CellMiddleTitle(context).apply {
            setTitle("Password")
            setSubtitle("Changed a year ago")
            // A WARNING status shows the subtitle with a start drawable, which is index 0 of
            // compoundDrawablesRelative.
            setStatus(StateStatus.WARNING)
        }
        val subtitle = title.findViewById<TextView>(R.id.subtitle)
        assertEquals(View.VISIBLE, subtitle.visibility)
        assertNotNull(subtitle.compoundDrawablesRelative[0])

        val counter = CellRightCounter(context).apply { setCount(7) }
        assertEquals("7", counter.findViewById<TextView>(R.id.counter).text.toString())
        // Showing the counter's checkbox hides the accordion view.
        counter.setCheckBoxVisible(true)
        assertEquals(View.GONE, counter.findViewById<View>(R.id.accordion).visibility)
    }

    @Test
    fun shimmerAndCompactCellsApplyTheirAttributes() {
        // Attribute values are passed as strings. With showIcon false and showLongTitle true, the
        // icon and short title are GONE, while the long title and separator are visible.
        val shimmer = ShimmerCell(context, attrs(R.attr.showIcon to "false", R.attr.showLongTitle to "true", R.attr.showSeparator to "true"))
        assertEquals(View.GONE, shimmer.findViewById<View>(R.id.icon).visibility)
        assertEquals(View.GONE, shimmer.findViewById<View>(R.id.title).visibility)
        assertEquals(View.VISIBLE, shimmer.findViewById<View>(R.id.longTitle).visibility)
        assertEquals(View.VISIBLE, shimmer.findViewById<View>(R.id.separator).visibility)
        // setLast(true) hides the separator even though showSeparator was true, and it adds
        // order_last.
        shimmer.setLast(true)
        assertEquals(View.GONE, shimmer.findViewById<View>(R.id.separator).visibility)
        assertTrue(shimmer.drawableState.contains(R.attr.order_last))

        // An empty subtitleMenu hides the subtitle, and with no icon given the icon image is GONE
        // as well; after setSubTitle and setStatusIcon, the subtitle and status icon both become
        // visible.
        val compact = MenuCompactCell(context, attrs(R.attr.titleMenu to "Support", R.attr.subtitleMenu to ""))
        assertEquals("Support", compact.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, compact.findViewById<View>(R.id.subtitle).visibility)
        assertEquals(View.GONE, compact.findViewById<View>(R.id.iconImageView).visibility)
        compact.setSubTitle("24/7")
        compact.setStatusIcon(ColorDrawable(0))
        assertEquals(View.VISIBLE, compact.findViewById<View>(R.id.subtitle).visibility)
        assertEquals(View.VISIBLE, compact.findViewById<View>(R.id.statusIcon).visibility)
        var clicks = 0
        compact.setOnClickListener { clicks++ }
        compact.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun rightVariantsShowTheirStatesInAMenuCell() {
        val label = CellRightMediumLabel(context, attrs(android.R.attr.text to "New"))
        assertEquals("New", label.findViewById<TextView>(R.id.label).text.toString())
        // Empty text hides the label rather than leaving an empty view.
        label.setText("")
        assertEquals(View.GONE, label.findViewById<View>(R.id.label).visibility)

        val status = CellRightStatus(context).apply {
            setText("Active")
            // The cast selects the Drawable overload; a null icon makes statusIcon GONE.
            setStatusIcon(null as Drawable?)
        }
        assertEquals("Active", status.findViewById<TextView>(R.id.label).text.toString())
        assertEquals(View.GONE, status.findViewById<View>(R.id.statusIcon).visibility)

        val drag = CellRightDragAndDrop(context, attrs(R.attr.showCheckBox to "true"))
        // With showCheckBox set, selecting the drag-and-drop view checks its checkbox.
        drag.isSelected = true
        assertTrue(drag.findViewById<CheckBox>(R.id.checkbox).isChecked)

        val iconAndButton = CellRightIconAndButton(context).apply { setButtonIcon(ColorDrawable(0)) }
        assertNotNull(iconAndButton.findViewById<MaterialButton>(R.id.button).icon)

        // Each right variant, added alone to a fresh MenuCell, becomes that cell's cellRightView.
        listOf(label, status, drag, iconAndButton, CellRightButton(context), CellRightAccordion(context), CellRightBanner(context)).forEach {
            assertEquals(it, MenuCell(context).apply { addView(it) }.cellRightView)
        }
    }
}
