package org.melvorix.uikit.components.bannerchampionship

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.themedContext
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class BannerChampionshipTest {

    @Test
    fun showsLabelAndTagsSideBySideAtFixedHeight() {
        val context = themedContext()
        val banner = BannerChampionship(context).apply {
            setLabel("Champions League")
            setTag("Football")
            setLiveTag("LIVE")
        }
        banner.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        banner.layout(0, 0, 360, banner.measuredHeight)

        assertEquals(context.resources.getDimensionPixelSize(R.dimen.size_108), banner.measuredHeight)
        assertEquals("Champions League", banner.findViewById<TextView>(R.id.label).text.toString())
        val tag = banner.findViewById<View>(R.id.tag)
        val live = banner.findViewById<View>(R.id.liveTag)
        assertTrue(live.left > tag.right && live.top == tag.top)
    }
}
