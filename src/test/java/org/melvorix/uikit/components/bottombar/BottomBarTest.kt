/*
 * Builds a BottomBar whose attributes ask for the two-horizontal-buttons type and checks the first
 * and second buttons and their behaviour. Each button takes its text from the attributes, and the
 * third slot stays null. Loading clears the first button's text and turning it off brings the text
 * back. The second button's listener fires on click, and disabling the first button clears its
 * enabled flag.
 */
package org.melvorix.uikit.components.bottombar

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
class BottomBarTest {

    @Test
    fun twoButtonTypeShowsTextsLoadingAndClicks() {
        val context = themedContext()
        val attrs = attrs(R.attr.bottomBarType to "twoHorizontalButtons", R.attr.firstButtonText to "Confirm", R.attr.secondButtonText to "Cancel")
        val bar = BottomBar(context, attrs)
        assertEquals("Confirm", bar.first.getButton().text.toString())
        assertEquals("Cancel", bar.second?.getButton()?.text.toString())
        assertEquals(null, bar.third)

        bar.setFirstButtonLoading(true)
        // While loading, the text is empty or null. The next step turns loading off and expects
        // "Confirm" from the attributes again, so the text must survive the loading state.
        assertTrue(bar.first.getButton().text.isNullOrEmpty())
        bar.setFirstButtonLoading(false)
        assertEquals("Confirm", bar.first.getButton().text.toString())

        var clicked = false
        bar.setSecondButtonClickListener { clicked = true }
        bar.second?.getButton()?.performClick()
        assertTrue(clicked)
        bar.setFirstButtonEnabled(false)
        assertFalse(bar.first.getButton().isEnabled)
    }
}
