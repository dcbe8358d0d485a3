/*
 * Covers two counters. CounterHelper is attached to an anchor view inside a running activity. It
 * shows counts up to the style's maximum, switches to "..." above it and hides at zero.
 * CounterAccordion is built from attributes and shows its count, an end chevron 16 dimen wide, and
 * an expanded drawable state that follows setExpanded.
 */
package org.melvorix.uikit.components.counter

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.melvorix.uikit.attrs
import org.melvorix.uikit.themedContext
import uikit.R

@RunWith(RobolectricTestRunner::class)
class CounterTest {

    @Test
    fun countsAboveTheStylesMaximumShowAnEllipsisAndBelowTheMinimumHideTheCounter() {
        // The anchor is placed in the activity's content view before the helper is created;
        // counter() is first read after setCount, which is where a counter view is expected to
        // exist.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val anchor = View(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(anchor) })
        val helper = CounterHelper(anchor)

        helper.setCount(99)
        val counter = helper.counter()!!
        assertEquals("99", counter.text.toString())
        // 99 shows as digits and 100 as "...", so with this style every count above 99 becomes the
        // ellipsis.
        helper.setCount(100)
        assertEquals("...", counter.text.toString())
        assertEquals(View.VISIBLE, counter.visibility)
        helper.setCount(0)
        assertEquals(View.GONE, counter.visibility)
    }

    @Test
    fun accordionCounterShowsTheCountWithAChevronFollowingItsExpandedState() {
        val context = themedContext()
        val accordion = CounterAccordion(context, attrs(R.attr.counterExpanded to "true", R.attr.maxCount to "99", R.attr.count to "5"))

        assertEquals("5", accordion.text.toString())
        // Index 2 of compoundDrawablesRelative is the end drawable.
        val chevron = accordion.compoundDrawablesRelative[2]!!
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.size_16), chevron.bounds.width())
        assertTrue(accordion.drawableState.contains(android.R.attr.state_expanded))
        accordion.setExpanded(false)
        // After setExpanded(false), the drawable state holds the negated state_expanded id rather
        // than just dropping it.
        assertTrue(accordion.drawableState.contains(-android.R.attr.state_expanded))
    }
}
