/*
 * Checks BannerChampionship's layout and the image crop of BannerChampionshipTransform. The first
 * test measures the banner at 360 px wide with free height, then expects the height fixed to
 * size_108 and the live tag placed right of the other tag at the same top. The second test builds
 * a 100 by 50 bitmap with known colour regions and reads pixels back from crops at two output
 * sizes.
 */
package org.melvorix.uikit.components.bannerchampionship

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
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

        // The height was left unspecified, yet the result is exactly size_108.
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.size_108), banner.measuredHeight)
        assertEquals("Champions League", banner.findViewById<TextView>(R.id.label).text.toString())
        val tag = banner.findViewById<View>(R.id.tag)
        val live = banner.findViewById<View>(R.id.liveTag)
        // The live tag starts right of the tag's right edge, on the same top line.
        assertTrue(live.left > tag.right && live.top == tag.top)
    }

    @Test
    fun transformCoversTheOutputWithTheRightPartAndTheMiddleOfThePicture() {
        // Left half red, right half blue, the top fifth green.
        val source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        // Rows 0 to 9 are green across the whole width. Below them, columns 0 to 49 are red and
        // columns 50 to 99 are blue.
        for (x in 0 until 100) for (y in 0 until 50) {
            source.setPixel(x, y, if (y < 10) Color.GREEN else if (x < 50) Color.RED else Color.BLUE)
        }
        fun crop(width: Int, height: Int) =
            BannerChampionshipTransform().transform(themedContext(), BitmapResource.obtain(source, BitmapPoolAdapter())!!, width, height).get()

        // To cover 200 by 200, the source is scaled by the larger of 200/100 and 200/50, which is
        // 4, giving 400 by 200. Keeping the right 200 columns means source columns 50 to 99, so
        // the bottom-left pixel is blue.
        val square = crop(200, 200)
        assertEquals(200, square.width)
        assertEquals(Color.BLUE, square.getPixel(0, 199))
        // The scale factor is the larger of 300/100 and 100/50, which is 3, so the width fits
        // exactly and only the height is cropped.
        val wide = crop(300, 100)
        assertEquals(100, wide.height)
        // Scaled to 300x150 and cut 25 px from the top: the green band ends at row 5.
        assertEquals(Color.GREEN, wide.getPixel(0, 4))
        // Row 6 in the left column has left the green band and is in the red half.
        assertEquals(Color.RED, wide.getPixel(0, 6))
        // The rightmost bottom pixel comes from the blue half, since the width is kept whole.
        assertEquals(Color.BLUE, wide.getPixel(299, 99))
    }
}
