/*
 * Checks that BalanceViewGroup gives the currency its full text width and caps the amount's
 * maxWidth at whatever room is left.
 */
package org.melvorix.uikit.components.balanceviewgroup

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
class BalanceViewGroupTest {

    @Test
    fun amountShrinksToLeaveRoomForCurrency() {
        val context = themedContext()
        // The 30-digit amount is far wider than 200 px, so it has to be limited.
        val attrs = attrs(R.attr.amount to "123456789012345678901234567890", R.attr.currency to "EUR", R.attr.spaceWidth to "4px")
        val group = BalanceViewGroup(context, attrs)
        val spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY)
        group.measure(spec, View.MeasureSpec.UNSPECIFIED)
        group.layout(0, 0, 200, group.measuredHeight)

        val amount = group.findViewById<TextView>(R.id.amount)
        val currency = group.findViewById<TextView>(R.id.currency)
        assertEquals("EUR", currency.text.toString())
        // 200 px of width, minus the 4 px spaceWidth, minus the currency's measured text width
        // (truncated to Int), equals the amount's maxWidth.
        assertEquals(200 - 4 - currency.paint.measureText("EUR").toInt(), amount.maxWidth)
        // The amount text keeps its leading digits even while capped.
        assertTrue(amount.text.startsWith("1234"))
        assertFalse(amount.maxWidth == Int.MAX_VALUE)
    }
}
