/*
 * Checks the text modes of BannerBonuses. A title with a value shows titleValue and value; a
 * single title hides both and shows singleTitle. Disabling the banner drops state_enabled from its
 * drawable state and puts a colour filter on the image.
 */
package org.melvorix.uikit.components.bannerbonuses

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.melvorix.uikit.themedContext
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class BannerBonusesTest {

    @Test
    fun titleModesExcludeEachOtherAndDisabledIsGrey() {
        val context = themedContext()
        val banner = BannerBonuses(context)
        banner.setTitle("Cashback")
        banner.setValue("5%")
        assertEquals(View.VISIBLE, banner.findViewById<TextView>(R.id.titleValue).visibility)
        assertEquals("5%", banner.findViewById<TextView>(R.id.value).text.toString())

        // The later call wins: setSingleTitle hides the title-and-value views that setValue had
        // shown.
        banner.setSingleTitle("No bonuses yet")
        assertEquals(View.GONE, banner.findViewById<TextView>(R.id.titleValue).visibility)
        assertEquals(View.GONE, banner.findViewById<TextView>(R.id.value).visibility)
        assertEquals(View.VISIBLE, banner.findViewById<TextView>(R.id.singleTitle).visibility)

        banner.isEnabled = false
        assertFalse(banner.drawableState.contains(android.R.attr.state_enabled))
        assertTrue(banner.findViewById<ImageView>(R.id.image).colorFilter != null)
    }
}
