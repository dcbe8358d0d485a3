/*
 * Checks that TeamLogo shows its placeholder whenever no logo is set. The placeholder comes from
 * an XML attribute, a drawable set later replaces it, and setting null brings it back. A
 * subclassed ColorDrawable records what setPlaceholderTint passes on to setTintList.
 */
package org.melvorix.uikit.components.teamlogo

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
class TeamLogoTest {

    @Test
    fun showsPlaceholderUntilALogoIsSet() {
        val context = themedContext()
        // attrs builds an attribute set from name and value pairs, here pointing placeholder at a
        // grey badge drawable.
        val attrs = attrs(R.attr.placeholder to "@drawable/uikit_badge_grey")
        val logo = TeamLogo(context, attrs)
        val placeholder = logo.placeholder
        assertTrue(placeholder != null)
        assertEquals(placeholder, logo.drawable)

        val teamLogo = ColorDrawable(0xFF00FF00.toInt())
        logo.setImageDrawable(teamLogo)
        assertEquals(teamLogo, logo.drawable)
        // Setting null restores the placeholder rather than leaving the view without a drawable.
        logo.setImageDrawable(null)
        assertEquals(placeholder, logo.drawable)
        assertFalse(logo.drawable == teamLogo)

        var tint: ColorStateList? = null
        // Overriding setTintList keeps the ColorStateList it receives, so the test can compare
        // that list's default colour with the colour it asked for.
        logo.setPlaceholder(object : ColorDrawable(Color.GRAY) {
            override fun setTintList(list: ColorStateList?) {
                tint = list
            }
        })
        logo.setPlaceholderTint(Color.RED)
        assertEquals(Color.RED, tint?.defaultColor)
    }
}
