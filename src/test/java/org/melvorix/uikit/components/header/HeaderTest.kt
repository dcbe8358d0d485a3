/*
 * Checks Header, HeaderLarge and their shimmer placeholders, each built from an attribute set made
 * by attrs. The tests find child views by id and click the buttons to count listener calls. They
 * also measure or lay out the views and, for HeaderLarge, hook a Canvas to see where the title is
 * drawn. The shimmer tests change flags and visibility to check which placeholders show and when
 * the shimmer runs.
 */
package org.melvorix.uikit.components.header

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.attrs
import org.melvorix.uikit.laidOut
import org.melvorix.uikit.themedContext
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class HeaderTest {

    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own themed
     * context.
     */
    private val context = themedContext()

    @Test
    fun headersShowTitleButtonTagAndReportClicks() {
        val header = Header(context, attrs(R.attr.title to "Popular", R.attr.buttonText to "All"))
        assertEquals("Popular", header.findViewById<TextView>(R.id.title).text.toString())
        var clicks = 0
        header.setButtonClickListener { clicks++ }
        header.findViewById<View>(R.id.button).performClick()

        val large = HeaderLarge(context, attrs(R.attr.title to "Live", R.attr.tagText to "NEW", R.attr.showBadge to "true"))
        large.setButtonText("Show all")
        large.setButtonClickListener { clicks++ }
        large.findViewById<View>(R.id.button).performClick()
        // The shared counter reaching 2 shows that both Header and HeaderLarge forwarded their
        // button click.
        assertEquals(2, clicks)
        assertEquals("Live", large.getTitleText())
        assertEquals(View.VISIBLE, large.findViewById<View>(R.id.tag).visibility)
        assertEquals(View.VISIBLE, large.findViewById<View>(R.id.badge).visibility)
        large.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        // With an exact width and an unspecified height, the measured height must equal the
        // size_40 dimension, so the height does not depend on the spec it is given.
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.size_40), large.measuredHeight)

        val shimmer = HeaderShimmer(context, attrs(R.attr.showButton to "true"))
        assertTrue(shimmer.findViewById<View>(R.id.button).visibility == View.VISIBLE)
        shimmer.setTitleVisible(false)
        assertFalse(shimmer.findViewById<View>(R.id.title).visibility == View.VISIBLE)
    }

    @Test
    fun largeHeaderKeepsTheTitleClearOfTheIconAndTheBadgeClearOfTheTagAndRelaysOutANewTitle() {
        val large = HeaderLarge(context, attrs(R.attr.title to "Live", R.attr.tagText to "NEW", R.attr.showBadge to "true"))
        large.setIcon(ColorDrawable(Color.GREEN))
        large.laidOut(360, 120)
        var titleX = -1f
        // The Canvas subclass records the dx of each translate call. The last value recorded is
        // taken as the x where the title is drawn, and it must not lie left of the icon's right
        // edge.
        large.draw(object : Canvas(Bitmap.createBitmap(360, 120, Bitmap.Config.ARGB_8888)) {
            override fun translate(dx: Float, dy: Float) {
                titleX = dx
                super.translate(dx, dy)
            }
        })
        assertTrue("$titleX", titleX >= large.findViewById<View>(R.id.icon).right)
        assertTrue(large.findViewById<View>(R.id.badge).left >= large.findViewById<View>(R.id.tag).right)
        large.setTitle("Other")
        // The assertion only checks that setTitle requested a new layout; it does not run that
        // layout.
        assertTrue(large.isLayoutRequested)
    }

    @Test
    fun largeShimmerHeaderShowsTheAskedPlaceholdersAndShimmersOnlyWhileVisible() {
        val large = HeaderLargeShimmer(context, attrs(R.attr.showTitle to "false", R.attr.showButton to "true"))
        assertEquals(View.GONE, large.findViewById<View>(R.id.title).visibility)
        assertEquals(View.VISIBLE, large.findViewById<View>(R.id.button).visibility)

        val shimmer = large.getChildAt(0) as ShimmerFrameLayout
        // Visibility alone drives the shimmer: it must be started while VISIBLE and stopped once
        // GONE.
        large.visibility = View.VISIBLE
        assertTrue(shimmer.isShimmerStarted)
        large.visibility = View.GONE
        assertFalse(shimmer.isShimmerStarted)
    }
}
