/*
 * Checks that AccountInfo shows its label, amount, currency and button text from XML attributes,
 * and that showLoading swaps the button for a loader. setLoading(false) swaps them back and leaves
 * the button clickable.
 */
package org.melvorix.uikit.components.accountinfo

import android.view.View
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
class AccountInfoTest {

    @Test
    fun showsTextsAndSwapsButtonForLoader() {
        val context = themedContext()
        // The amount is given as the text "100.50" and must appear exactly as given.
        val attrs = attrs(R.attr.label to "Balance", R.attr.amount to "100.50", R.attr.currency to "USD", R.attr.hasButton to "true", R.attr.buttonText to "Top up", R.attr.showLoading to "true")
        val info = AccountInfo(context, attrs)
        assertEquals("Balance", info.label.text.toString())
        assertEquals("100.50", info.amount.text.toString())
        assertEquals("USD", info.currency.text.toString())
        assertEquals("Top up", info.button.text.toString())
        // While loading, the button is INVISIBLE rather than GONE, which in Android keeps its
        // space in the layout while the loader shows.
        assertEquals(View.INVISIBLE, info.button.visibility)
        assertTrue(info.loadingButton.visibility == View.VISIBLE)

        info.setLoading(false)
        assertEquals(View.VISIBLE, info.button.visibility)
        assertFalse(info.loadingButton.visibility == View.VISIBLE)
        var clicked = false
        info.button.setOnClickListener { clicked = true }
        info.button.performClick()
        assertTrue(clicked)
    }
}
