/*
 * Builds a PromoBanner from label, value and unit attributes and checks the shown texts.
 * setLoading(true) must show the shimmer and hide the data group, and setLoading(false) must show
 * the data again. A click must reach the listener, and the shimmer must stay hidden once loading
 * has ended.
 */
package org.melvorix.uikit.components.promobanner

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
class PromoBannerTest {

    @Test
    fun showsLabelValueWithUnitLoadingAndClicks() {
        val context = themedContext()
        val attrs = attrs(R.attr.promoBanner_label to "Points", R.attr.promoBanner_value to "1200", R.attr.promoBanner_unit to "pts")
        val banner = PromoBanner(context, attrs)
        assertEquals("Points", banner.findViewById<TextView>(R.id.label).text.toString())
        // A value of 1200 and a unit of pts are shown together as the single string "1200 pts" in
        // the value view.
        assertEquals("1200 pts", banner.findViewById<TextView>(R.id.value).text.toString())

        banner.setLoading(true)
        assertEquals(View.VISIBLE, banner.findViewById<View>(R.id.uiKitBannerShimmerView).visibility)
        assertEquals(View.GONE, banner.findViewById<View>(R.id.uiKitPromoBannerData).visibility)
        banner.setLoading(false)
        assertEquals(View.VISIBLE, banner.findViewById<View>(R.id.uiKitPromoBannerData).visibility)

        var clicked = false
        banner.setOnClickListener { clicked = true }
        banner.performClick()
        assertTrue(clicked)
        assertFalse(banner.findViewById<View>(R.id.uiKitBannerShimmerView).visibility == View.VISIBLE)
    }
}
