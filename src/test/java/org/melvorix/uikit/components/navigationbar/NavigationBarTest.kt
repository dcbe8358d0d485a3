/*
 * Builds a NavigationBar in a live activity with three NavigationBarItem tabs and one
 * NavigationBarCentralItem, sets the PRIMARY type and checks selection, title colours, badge and
 * counter. A click on the second tab must call its listener once, select that tab and deselect the
 * first. The titles must then take the uikitPrimary and uikitSecondary theme colours. Setting
 * isSelected directly on another tab must clear the previous tab, so only one tab is selected at a
 * time.
 */
package org.melvorix.uikit.components.navigationbar

import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.melvorix.uikit.utils.getThemeColor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import uikit.R

@RunWith(RobolectricTestRunner::class)
class NavigationBarTest {

    @Test
    fun selectsTheClickedTabAndShowsBadgeAndCounter() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bar = NavigationBar(activity)
        val items = List(3) { NavigationBarItem(activity).apply { setText("Tab $it") } }
        val central = NavigationBarCentralItem(activity).apply { setText("Coupon") }
        (items + central).forEach(bar::addView)
        activity.setContentView(bar)
        bar.setTabBarType(NavigationBarType.PRIMARY)
        ShadowLooper.idleMainLooper()

        var clicked = 0
        items[1].setOnClickListener { clicked++ }
        // Debounce is reset and a second allowed to pass so that this single click is counted and
        // not dropped.
        resetDebounce()
        SystemClock.sleep(1000)
        assertTrue(items[1].performClick())
        assertEquals(1, clicked)
        assertTrue(items[1].isSelected)
        assertFalse(items[0].isSelected)
        assertEquals(activity.getThemeColor(R.attr.uikitPrimary), items[1].title.currentTextColor)
        assertEquals(activity.getThemeColor(R.attr.uikitSecondary), items[0].title.currentTextColor)

        // Selecting another tab moves the selection.
        items[0].isSelected = true
        assertTrue(items[0].isSelected)
        assertFalse(items[1].isSelected)

        items[2].setBadge(true)
        central.setCount(5)
        // The looper is idled so that the badge and counter updates are applied before their views
        // are read.
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, items[2].badgeHelper.badge?.visibility)
        assertEquals(5, central.counterHelper.counter()?.getCount())
        items[2].setBadge(false)
        assertEquals(View.GONE, items[2].badgeHelper.badge?.visibility)
    }
}
