package org.melvorix.uikit.components.shimmer

import android.graphics.drawable.GradientDrawable
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uikit.R

@RunWith(RobolectricTestRunner::class)
class ShimmerViewTest {

    @Test
    fun drawsRoundedRectangleOfTheGivenColour() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.radius, "8dp")
            .addAttribute(android.R.attr.color, "#FF112233")
            .build()
        val background = ShimmerView(context, attrs).background as GradientDrawable
        assertEquals(0xFF112233.toInt(), background.color?.defaultColor)
        assertEquals(8 * context.resources.displayMetrics.density, background.cornerRadius)
    }
}
