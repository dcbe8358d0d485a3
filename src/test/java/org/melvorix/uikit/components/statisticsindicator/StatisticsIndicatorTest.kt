/*
 * Measures a StatisticsIndicator 1000 pixels wide, built from side titles, a centre title and left
 * and right progress values. It then checks the title text, both progress bars and the centre
 * title's max width.
 */
package org.melvorix.uikit.components.statisticsindicator

import android.view.View
import android.widget.ProgressBar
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
class StatisticsIndicatorTest {

    @Test
    fun showsTitlesAndKeepsSmallProgressVisible() {
        val context = themedContext()
        val attrs = attrs(R.attr.leftTitle to "12", R.attr.title to "Shots", R.attr.rightTitle to "3", R.attr.leftProgress to "1", R.attr.rightProgress to "100")
        val indicator = StatisticsIndicator(context, attrs)
        indicator.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)

        assertEquals("Shots", indicator.findViewById<TextView>(R.id.title).text.toString())
        val left = indicator.findViewById<ProgressBar>(R.id.leftIndicator)
        // A left progress of 1 is raised to a minimum. That minimum is the size_8 dimension
        // divided by the pixels per progress unit (measuredWidth / 100), and it is never below 1.
        // For example, a 400 px bar gives 4 px per unit, so 16 px of size_8 sets a minimum of 4.
        val min = context.resources.getDimensionPixelSize(R.dimen.size_8) / (left.measuredWidth / 100)
        assertEquals(maxOf(min, 1), left.progress)
        assertEquals(100, indicator.findViewById<ProgressBar>(R.id.rightIndicator).progress)
        // The wider side title ("12") and its margin are kept free on both sides of the centre title.
        val side = indicator.findViewById<TextView>(R.id.leftTitle).measuredWidth + context.resources.getDimensionPixelSize(R.dimen.space_8)
        assertEquals(1000 - 2 * side, indicator.findViewById<TextView>(R.id.title).maxWidth)
        assertFalse(left.measuredWidth == 0)
    }
}
