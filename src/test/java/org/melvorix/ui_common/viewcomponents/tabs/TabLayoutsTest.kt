package org.melvorix.ui_common.viewcomponents.tabs

import android.widget.TextView
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.ui_common.ThemedActivity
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

        val fixedText = fixed.getTabAt(0)!!.view.children.filterIsInstance<TextView>().first()
        assertEquals(TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM, TextViewCompat.getAutoSizeTextType(fixedText))
        val rectangleText = rectangle.getTabAt(0)!!.view.children.filterIsInstance<TextView>().first()
        assertNotNull(rectangleText.background)
        assertEquals(1, rectangleText.maxLines)
    }
}
