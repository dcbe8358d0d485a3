/*
 * Checks the text styling that the tab layout subclasses apply to tabs added to them. Each test
 * adds a tab, takes the first TextView among the tab view's children, and inspects its auto-size
 * type, background, line limit, mode or ripple.
 */
package org.melvorix.ui_common.viewcomponents.tabs

import android.widget.TextView
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import com.google.android.material.tabs.TabLayout
import org.melvorix.client1.R
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.uikit.attrs
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabLayoutsTest {

    @Test
    fun addedTabsGetTheirLayoutsTextStyle() {
        val activity = ThemedActivity.start()
        val fixed = TabLayoutFixed(activity)
        fixed.addTab(fixed.newTab().setText("Live"))
        val rectangle = TabLayoutRectangle(activity)
        rectangle.addTab(rectangle.newTab().setText("Line"))

        // TabLayoutFixed must make its tab text auto-size uniformly.
        val fixedText = fixed.getTabAt(0)!!.view.children.filterIsInstance<TextView>().first()
        assertEquals(TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM, TextViewCompat.getAutoSizeTextType(fixedText))
        val rectangleText = rectangle.getTabAt(0)!!.view.children.filterIsInstance<TextView>().first()
        // TabLayoutRectangle must give its tab text a background and limit it to one line.
        assertNotNull(rectangleText.background)
        assertEquals(1, rectangleText.maxLines)
    }

    @Test
    fun rectangleScrollableTabsScrollAndWrapTextToTheirMaxLines() {
        // A maxLines attribute of "2" must carry through to the tab text. The layout must also be
        // scrollable and have no ripple colour.
        val scrollable = TabLayoutRectangleScrollable(ThemedActivity.start(), attrs(R.attr.maxLines to "2"))
        scrollable.addTab(scrollable.newTab().setText("Upcoming events"))

        val text = scrollable.getTabAt(0)!!.view.children.filterIsInstance<TextView>().first()
        assertEquals(TabLayout.MODE_SCROLLABLE, scrollable.tabMode)
        assertEquals(2, text.maxLines)
        assertNotNull(text.background)
        assertNull(scrollable.tabRippleColor)
    }
}
