package org.melvorix.uikit.components.counter

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CounterTest {

    @Test
    fun countsAboveTheStylesMaximumShowAnEllipsisAndBelowTheMinimumHideTheCounter() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val anchor = View(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(anchor) })
        val helper = CounterHelper(anchor)

        helper.setCount(99)
        val counter = helper.counter()!!
        assertEquals("99", counter.text.toString())
        helper.setCount(100)
        assertEquals("...", counter.text.toString())
        assertEquals(View.VISIBLE, counter.visibility)
        helper.setCount(0)
        assertEquals(View.GONE, counter.visibility)
    }
}
