/*
 * Inflates the coupon actions sheet and checks that the OptionView with id cellGenerate takes its
 * title and description from the layout's XML attributes and has no icon background.
 */
package org.melvorix.coupon.coupon.presentation.views

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.ui_common.ThemedActivity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OptionViewTest {

    @Test
    fun theXmlAttributesFillOneInflatedRow() {
        val sheet = LayoutInflater.from(ThemedActivity.start()).inflate(R.layout.coupon_actions_dialog, null)
        val option = sheet.findViewById<OptionView>(R.id.cellGenerate)

        // A single child shows that the row's content is inflated once into the view.
        assertEquals(1, option.childCount)
        assertEquals("Generate a coupon", option.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Events picked for the stake and win you want", option.findViewById<TextView>(R.id.tvDescription).text.toString())
        // The icon view exists but has no background set.
        assertEquals(null, option.findViewById<View>(R.id.ivIcon).background)
    }
}
