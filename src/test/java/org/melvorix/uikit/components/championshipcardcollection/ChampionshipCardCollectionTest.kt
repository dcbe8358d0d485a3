/*
 * Builds a championship card collection with an actionIcon attribute and two items, one with a
 * picture and one of the ActionIcon type. After layout it checks that the action card shows its
 * title, has a background on its image view, and reports its bannerId to the item click listener
 * when clicked.
 */
package org.melvorix.uikit.components.championshipcardcollection

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.attrs
import org.melvorix.uikit.laidOut
import org.melvorix.uikit.models.PictureSource
import org.melvorix.uikit.themedContext
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class ChampionshipCardCollectionTest {

    @Test
    fun showsPictureAndActionCardsAndReportsClicks() {
        val collection = ChampionshipCardCollection(themedContext(), attrs(R.attr.actionIcon to "@drawable/ic_glyph_coupon"))
        collection.setItems(
            listOf(
                ChampionshipCardItemModel(1, CardItemType.Picture(PictureSource.Resource(R.drawable.banner_item_placeholder)), "Premier League"),
                ChampionshipCardItemModel(2, CardItemType.ActionIcon, "All"),
            ),
        )
        var clicked = 0
        collection.setOnItemClickListener { model, _ -> clicked = model.bannerId }
        collection.laidOut(720, 300)

        val action = collection.getChildAt(1) as ChampionshipCardCollectionItem
        assertEquals("All", action.findViewById<TextView>(R.id.title).text.toString())
        // The action item carries no picture, so a non-null background on its image shows that the
        // ActionIcon type put something there.
        assertNotNull(action.binding.image.background)
        action.performClick()
        assertEquals(2, clicked)
    }
}
