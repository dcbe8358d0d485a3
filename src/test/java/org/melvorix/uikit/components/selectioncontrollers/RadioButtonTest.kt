/*
 * Checks that a RadioButton copies its checked state onto its parent row's selected state. It also
 * checks that setting isSelected on the button checks it as well.
 */
package org.melvorix.uikit.components.selectioncontrollers

import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.melvorix.uikit.themedContext
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class RadioButtonTest {

    @Test
    fun checkedStateFollowsParentSelection() {
        val context = themedContext()
        val row = FrameLayout(context)
        val radio = RadioButton(context).also(row::addView)
        radio.isChecked = true
        assertTrue(row.isSelected)
        radio.isChecked = false
        assertFalse(row.isSelected)
        // Selecting the button must check it and, through that, select the row too, so both
        // directions stay in step.
        radio.isSelected = true
        assertTrue(radio.isChecked)
        assertEquals(true, row.isSelected)
        // Checked before it is added to a row: there is no parent to mirror onto yet.
        assertTrue(RadioButton(context).apply { isChecked = true }.isChecked)
    }
}
