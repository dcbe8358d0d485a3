/*
 * Tests market views under Robolectric. The first test hosts a MarketCoefficient in a real
 * activity, inside a FrameLayout 300 pixels wide. It sets the description, coefficient, state and
 * popular flag, idles the main looper and checks the values read back. It then draws the view,
 * checks clicks and checks that showBlock disables it. The second test takes the first blocked row
 * and the show-more button of an EventCardBottomMarketMultiline through bindHelper, lays the view
 * out and checks their placement and click reporting.
 */
package org.melvorix.uikit.components.market.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.components.eventcard.bottom.EventCardBottomMarketMultiline
import org.melvorix.uikit.components.market.base.CoefficientState
import org.melvorix.uikit.laidOut
import org.melvorix.uikit.themedContext
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MarketTest {

    @Test
    fun coefficientMarketShowsTextsStateBadgesAndBlock() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val market = MarketCoefficient(activity)
        val row = FrameLayout(activity).apply { addView(market, FrameLayout.LayoutParams(300, FrameLayout.LayoutParams.WRAP_CONTENT)) }
        activity.setContentView(row)
        market.descriptionMarket = "W1"
        market.coefficientMarket = "1.85"
        market.coefficientState = CoefficientState.HIGHER
        market.showPopular = true
        // Idling the main looper runs the work posted by the setters, such as layout, before the
        // values are read and the view is drawn.
        ShadowLooper.idleMainLooper()
        assertEquals("W1", market.descriptionMarket)
        assertEquals("1.85", market.coefficientMarket)
        assertEquals(CoefficientState.HIGHER, market.coefficientState)
        assertTrue(market.showPopular && !market.showCoupon)
        // The height is coerced to at least 1 because Bitmap.createBitmap rejects a zero height
        // before the view has been laid out.
        market.draw(Canvas(Bitmap.createBitmap(300, market.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))

        var clicked = false
        market.setOnClickListener { clicked = true }
        market.performClick()
        assertTrue(clicked)
        market.showBlock = true
        assertFalse(market.isEnabled)
        market.visibility = View.GONE
        assertTrue(market.showPopular)
    }

    @Test
    fun eventCardMarketsShowABlockedRowAndAShowMoreButtonThatReportsClicks() {
        val markets = EventCardBottomMarketMultiline(themedContext())
        val blocked = markets.bindHelper.requireMarketBlocked(0)
        val showMore = markets.bindHelper.getShowMoreButton()
        assertEquals(View.GONE, showMore.visibility)
        var more = 0
        markets.bindHelper.setShowMoreListener { more++ }
        showMore.visibility = View.VISIBLE
        markets.laidOut(360, 400)

        assertEquals(360, blocked.width)
        assertTrue(showMore.top >= blocked.bottom && showMore.width == 360)
        assertTrue(markets.bindHelper.getShowMoreButton() === showMore && markets.bindHelper.findMarketBlocked(0) === blocked)
        // Debounce is reset and a second allowed to pass before the click, since the test expects
        // the show-more listener to run exactly once.
        resetDebounce()
        SystemClock.sleep(1000)
        showMore.performClick()
        assertEquals(1, more)
    }
}
