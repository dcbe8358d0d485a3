/*
 * Measures a Subheader at an exact width of 360 and checks that it takes that width and that its
 * button keeps a width between 1 and 359. It also checks the title text from the attribute and
 * that the button click reaches its listener. Finally, a null button text must hide the button.
 */
package org.melvorix.uikit.components.subheader

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.melvorix.uikit.themedContext
import org.melvorix.uikit.attrs
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class SubheaderTest {

    @Test
    fun measuresToItsWidthWithButtonAtItsOwnSizeAndReportsClicks() {
        val context = themedContext()
        val attrs = attrs(R.attr.title to "Top events", R.attr.buttonText to "All")
        val subheader = Subheader(context, attrs)
        subheader.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)

        assertEquals(360, subheader.measuredWidth)
        val button = subheader.findViewById<View>(R.id.button)
        // The button is measured to its own size and not to the whole row, so its width is above
        // zero and below 360.
        assertTrue(button.measuredWidth in 1 until 360)
        assertEquals("Top events", subheader.findViewById<TextView>(R.id.title).text.toString())

        var clicked = false
        subheader.setButtonClickListener { clicked = true }
        button.performClick()
        assertTrue(clicked)
        subheader.setButtonText(null)
        assertFalse(button.visibility == View.VISIBLE)
    }
}
