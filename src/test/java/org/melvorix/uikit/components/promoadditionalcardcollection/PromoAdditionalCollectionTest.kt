/*
 * Checks PromoAdditionalCollection moving from shimmer placeholders to real cards. After
 * showPlaceholders, the first child must show the banner shimmer. After setItems and layout, the
 * first child must carry the item's label. A click on its promoAdditionalItem view must then
 * report promoId 3 to the listener.
 */
package org.melvorix.uikit.components.promoadditionalcardcollection

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.laidOut
import org.melvorix.uikit.models.PictureSource
import org.melvorix.uikit.themedContext
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class PromoAdditionalCollectionTest {

    @Test
    fun showsShimmersThenCardsAndReportsTheClickedCard() {
        val collection = PromoAdditionalCollection(themedContext())
        collection.showPlaceholders()
        // Two layout passes in a row are made before child 0 is read, so the placeholder children
        // are in place when the shimmer visibility is checked.
        collection.laidOut(360, 800).laidOut(360, 800)
        assertEquals(View.VISIBLE, collection.getChildAt(0).findViewById<View>(R.id.uiKitBannerShimmerView).visibility)

        val picture = PictureSource.Resource(R.drawable.banner_item_placeholder)
        collection.setItems(listOf(PromoAdditionalItemModel(3, "Bonus", picture)))
        collection.laidOut(360, 800)
        Thread.sleep(300) // the list differ runs on a background thread
        collection.laidOut(360, 800)
        val card = collection.getChildAt(0)
        assertEquals("Bonus", card.findViewById<TextView>(R.id.uikitBannerLabelTextView).text.toString())
        var clicked = 0L
        collection.setOnItemClickListener { item, _ -> clicked = item.promoId }
        card.findViewById<View>(R.id.promoAdditionalItem).performClick()
        assertEquals(3L, clicked)
    }
}
