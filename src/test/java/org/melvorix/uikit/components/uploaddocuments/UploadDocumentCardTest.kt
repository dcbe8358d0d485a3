/*
 * Checks an UploadDocumentCard built from XML attributes. Its status title shows the status text
 * in that status's colour. The action button calls the callback given to setActionButtonClick, and
 * setActionButtonEnabled(false) disables the button view. The card's child views are looked up by
 * id.
 */
package org.melvorix.uikit.components.uploaddocuments

import android.os.SystemClock
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.attrs
import org.melvorix.uikit.themedContext
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.melvorix.uikit.utils.getThemeColor
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class UploadDocumentCardTest {

    @Test
    fun showsStatusInItsColourAndReportsTheAction() {
        val context = themedContext()
        val card = UploadDocumentCard(
            context,
            attrs(
                R.attr.cardTitle to "Passport", R.attr.cardSubtitle to "Main page",
                R.attr.cardStatus to "rejected", R.attr.cardStatusTitle to "Rejected",
                R.attr.cardButtonText to "Upload again",
            ),
        )
        val status = card.findViewById<TextView>(R.id.statusTitle)
        assertEquals("Rejected", status.text.toString())
        // The "rejected" status is expected to use the theme colour uikitStaticRed, resolved
        // through getThemeColor.
        assertEquals(context.getThemeColor(R.attr.uikitStaticRed), status.currentTextColor)

        var clicked = false
        card.setActionButtonClick { clicked = true }
        // Debounce state is cleared and a second passes before the tap, and the assertion that the
        // callback ran depends on both.
        resetDebounce()
        SystemClock.sleep(1000)
        card.findViewById<TextView>(R.id.cardActionButton).performClick()
        assertTrue(clicked)
        // Disabling goes through the card, yet the check reads isEnabled from the cardActionButton
        // view itself.
        card.setActionButtonEnabled(false)
        assertFalse(card.findViewById<TextView>(R.id.cardActionButton).isEnabled)
    }
}
