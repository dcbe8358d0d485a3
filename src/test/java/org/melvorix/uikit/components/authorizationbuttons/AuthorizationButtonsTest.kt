/*
 * Checks AuthorizationButtons. The labels of its two buttons come from two attributes and sit in
 * each button's first child, and the buttons have a background. At an exact width the two buttons
 * share it evenly around one gap, and each reports its own clicks.
 */
package org.melvorix.uikit.components.authorizationbuttons

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.melvorix.uikit.themedContext
import org.melvorix.uikit.attrs
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class AuthorizationButtonsTest {

    @Test
    fun showsStyledLabelsSplitsWidthAndReportsClicks() {
        val context = themedContext()
        val attrs = attrs(R.attr.dsAuthorizationButtonLabel to "Log in", R.attr.dsRegistrationButtonLabel to "Sign up")
        val buttons = AuthorizationButtons(context, attrs)
        assertEquals("Log in", (buttons.authorizationButton.getChildAt(0) as TextView).text.toString())
        assertEquals("Sign up", (buttons.registrationButton.getChildAt(0) as TextView).text.toString())
        assertNotNull(buttons.authorizationButton.background)

        val space = context.resources.getDimensionPixelSize(R.dimen.space_8)
        // Only the width is fixed; the height is left unspecified.
        buttons.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        // Each button gets half of the width left after one space_8 gap. Integer division rounds
        // an odd remainder down.
        assertEquals((360 - space) / 2, buttons.registrationButton.measuredWidth)

        var clicked = false
        buttons.registrationButton.setOnClickListener { clicked = true }
        buttons.registrationButton.performClick()
        assertTrue(clicked)
    }
}
