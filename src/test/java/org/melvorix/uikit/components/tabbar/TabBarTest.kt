/*
 * Checks tab selection and the central item's counted state under Robolectric. A real activity
 * shows a TabBar holding two TabBarItems and a TabBarCentralItem. The test then clicks an item,
 * sets selection directly and sets counts, reading results back through isSelected and
 * drawableState.
 */
package org.melvorix.uikit.components.tabbar

import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TabBarTest {

    @Test
    fun clickSelectsOneTabAndCountSetsCountedState() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bar = TabBar(activity)
        val first = TabBarItem(activity).apply { setText("Main") }
        val second = TabBarItem(activity).apply { setText("Menu") }
        val central = TabBarCentralItem(activity)
        listOf(first, second, central).forEach(bar::addView)
        activity.setContentView(bar)
        // Runs queued main-thread work so the bar is attached to the activity before any click.
        ShadowLooper.idleMainLooper()

        // An empty listener is enough for performClick to return true, because a View reports true
        // whenever a click listener is attached.
        first.setOnClickListener {}
        // The shared debounce state is cleared and the clock moves on one second before the click,
        // and the assertion on performClick depends on both.
        resetDebounce()
        SystemClock.sleep(1000)
        assertTrue(first.performClick())
        assertTrue(first.isSelected)
        // Setting isSelected on the second item is expected to clear the first item, so the bar
        // keeps selection on one item at a time.
        second.isSelected = true
        assertFalse(first.isSelected)
        assertTrue(second.isSelected)

        // A positive count adds state_counted to the central item's drawable state, and a count of
        // zero removes it again.
        central.setCount(5)
        assertTrue(central.drawableState.contains(uikit.R.attr.state_counted))
        central.setCount(0)
        assertFalse(central.drawableState.contains(uikit.R.attr.state_counted))
    }
}
