/*
 * Builds a banner collection with a bannerType attribute and fills it with two banner models that
 * share one placeholder picture. It registers a listener that records the bannerId of each clicked
 * model, then calls laidOut before reading the children. It checks that there is one child per
 * model, that the second child shows its own title, and that clicking that child reports id 2.
 */
package org.melvorix.uikit.components.bannercollection

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.attrs
import org.melvorix.uikit.laidOut
import org.melvorix.uikit.models.PictureSource
import org.melvorix.uikit.themedContext
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class BannerCollectionTest {

    @Test
    fun showsBannersWithTitlesAndReportsTheClickedOne() {
        val collection = BannerCollection(themedContext(), attrs(R.attr.bannerType to "squareS"))
        val picture = PictureSource.Resource(R.drawable.banner_item_placeholder)
        collection.setItems(listOf(BannerCollectionItemModel(1, picture, "Slots"), BannerCollectionItemModel(2, picture, "Live")))
        val clicked = mutableListOf<Int>()
        // The view argument is ignored, so the recorded list shows which model each click was
        // bound to.
        collection.setOnItemClickListener { model, _ -> clicked += model.bannerId }
        collection.laidOut(720, 400)

        assertEquals(2, collection.childCount)
        val second = collection.getChildAt(1) as BannerCollectionItem
        assertEquals("Live", second.findViewById<TextView>(R.id.uikitBannerTitleTextView).text.toString())
        second.performClick()
        assertEquals(listOf(2), clicked)
    }
}
