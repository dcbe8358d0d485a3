/*
 * Builds a ShimmerView from radius and colour attributes and checks the GradientDrawable it uses
 * as its background.
 */
package org.melvorix.uikit.components.shimmer

import android.graphics.drawable.GradientDrawable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.melvorix.uikit.themedContext
import org.melvorix.uikit.attrs
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class ShimmerViewTest {

    @Test
    fun drawsRoundedRectangleOfTheGivenColour() {
        val context = themedContext()
        val attrs = attrs(android.R.attr.radius to "8dp", android.R.attr.color to "#FF112233")
        val background = ShimmerView(context, attrs).background as GradientDrawable
        assertEquals(0xFF112233.toInt(), background.color?.defaultColor)
        // The radius is given as 8dp, so the corner radius in pixels is 8 times the display
        // density; at density 2 it is 16.
        assertEquals(8 * context.resources.displayMetrics.density, background.cornerRadius)
    }
}
