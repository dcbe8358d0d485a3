/*
 * Checks that Tag.create applies a style and that setStyle later replaces it. Background type,
 * minimum height, text and stroke colour, and start padding are each compared with resources
 * resolved from themedContext.
 */
package org.melvorix.uikit.components.tag

import android.graphics.drawable.GradientDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.melvorix.uikit.themedContext
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uikit.R

@RunWith(RobolectricTestRunner::class)
class TagTest {

    @Test
    fun styleSetsBackgroundStrokePaddingAndTextColour() {
        val context = themedContext()
        // The red RectangularS style gives a GradientDrawable background and a minHeight of
        // size_16.
        val tag = Tag.create(context, R.style.Widget_Tag_RectangularS_Red).apply { text = "LIVE" }
        assertTrue(tag.background is GradientDrawable)
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.size_16), tag.minHeight)

        // Switching to the L outlined teal style must recolour both the text and the drawable's
        // stroke, set the start padding to space_8 and raise minHeight to size_24.
        tag.setStyle(R.style.Widget_Tag_RectangularL_Outlined_Teal)
        val teal = context.getColor(R.color.uikit_teal)
        assertEquals(teal, tag.currentTextColor)
        assertEquals(teal, shadowOf(tag.background as GradientDrawable).strokeColor)
        assertEquals(context.resources.getDimensionPixelOffset(R.dimen.space_8), tag.paddingStart)
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.size_24), tag.minHeight)
    }
}
