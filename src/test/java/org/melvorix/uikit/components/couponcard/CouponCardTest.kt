/*
 * Builds a coupon card from title and market attributes. It checks that the title view and the
 * market's description and coefficient hold those strings, and that the error view starts hidden.
 * The cancel and move buttons each call their own listener, and setError makes the error view
 * visible.
 */
package org.melvorix.uikit.components.couponcard

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.attrs
import org.melvorix.uikit.themedContext
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class CouponCardTest {

    @Test
    fun showsEventAndMarketAndReportsCancelAndMove() {
        val card = CouponCard(
            themedContext(),
            attrs(R.attr.title to "Team A - Team B", R.attr.marketTitle to "Total over 2.5", R.attr.marketCoefficient to "2.10"),
        )
        assertEquals("Team A - Team B", card.findViewById<TextView>(R.id.title).text.toString())
        // The market texts are read as strings from card.market, not from views, so "2.10" is
        // compared exactly as given.
        assertEquals("Total over 2.5", card.market.descriptionMarket)
        assertEquals("2.10", card.market.coefficientMarket)
        assertEquals(View.GONE, card.findViewById<View>(R.id.error).visibility)

        val clicks = mutableListOf<String>()
        card.setCancelButtonClickListener { clicks += "cancel" }
        card.setMoveButtonClickListener { clicks += "move" }
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.move).visibility)
        // Cancel is clicked before move, so the recorded order shows that each view is bound to
        // its own listener.
        card.findViewById<View>(R.id.cancel).performClick()
        card.findViewById<View>(R.id.move).performClick()
        assertEquals(listOf("cancel", "move"), clicks)
        card.setError("Event has started")
        assertTrue(card.findViewById<View>(R.id.error).visibility == View.VISIBLE)
    }
}
