/*
 * Resolves a colour and a drawable through the contextColor and contextDrawable extensions, on the
 * application context wrapped in AppTheme.
 */
package context.ext

import android.graphics.drawable.GradientDrawable
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawableUtilsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun resolvesColourAndDrawableOfTheAppResources() {
        // static_white must resolve to opaque white, which is 0xFFFFFFFF as an ARGB int.
        assertEquals(0xFFFFFFFF.toInt(), context.contextColor(R.color.static_white))
        val circle = context.contextDrawable(R.drawable.circle_background)
        assertTrue(circle is GradientDrawable)
    }
}
