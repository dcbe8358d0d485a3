/*
 * Fills PromoStoreCollection with two store items, lays it out, and checks that the second child
 * shows "Free bet" and that clicking it reports promoId 6. It then checks what diffPayloads
 * returns for the item model.
 */
package org.melvorix.uikit.components.promostorecollection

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
class PromoStoreCollectionTest {

    @Test
    fun showsStoreItemsAndReportsTheClickedOne() {
        val collection = PromoStoreCollection(themedContext())
        val picture = PictureSource.Resource(R.drawable.banner_item_placeholder)
        collection.setItems(listOf(PromoStoreItem(5, "Free spins", 10, "pts", picture), PromoStoreItem(6, "Free bet", 20, "pts", picture)))
        var clicked = 0L
        collection.setOnItemClickListener { item, _ -> clicked = item.promoId }
        // The layout runs twice before getChildAt(1) is read, so both item views exist when they
        // are checked.
        collection.laidOut(720, 300).laidOut(720, 300)

        val item = collection.getChildAt(1).findViewById<PromoStoreCollectionItem>(R.id.promoStoreCollectionItem)
        assertEquals("Free bet", item.findViewById<TextView>(R.id.uikitBannerLabelTextView).text.toString())
        item.performClick()
        assertEquals(6L, clicked)
        val model = PromoStoreCollectionItemModel(5, "Free spins", 10, "pts", picture)
        // A copy with count 25 differs only in count, so diffPayloads must return exactly one
        // CountChanged that holds the new count and the unchanged unit.
        assertEquals(setOf(CountChanged(25, "pts")), model.diffPayloads(model.copy(count = 25)))
    }
}
