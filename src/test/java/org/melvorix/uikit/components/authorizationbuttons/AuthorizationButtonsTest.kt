package org.melvorix.uikit.components.authorizationbuttons

import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uikit.R

@RunWith(RobolectricTestRunner::class)
class AuthorizationButtonsTest {

    @Test
    fun showsLabelsSplitsWidthAndReportsClicks() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.dsAuthorizationButtonLabel, "Log in")
            .addAttribute(R.attr.dsRegistrationButtonLabel, "Sign up")
            .build()
        val buttons = AuthorizationButtons(context, attrs)
        assertEquals("Log in", (buttons.authorizationButton.getChildAt(0) as TextView).text.toString())
        assertEquals("Sign up", (buttons.registrationButton.getChildAt(0) as TextView).text.toString())

        val space = context.resources.getDimensionPixelSize(R.dimen.space_8)
        buttons.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        assertEquals((360 - space) / 2, buttons.registrationButton.measuredWidth)

        var clicked = false
        buttons.registrationButton.setOnClickListener { clicked = true }
        buttons.registrationButton.performClick()
        assertTrue(clicked)
    }
}
