/*
 * Fills a category card collection, built without attributes, with two models and lays it out. It
 * checks that the first child shows the "Football" label and that clicking that child hands the
 * same model to the item click listener.
 */
package org.melvorix.uikit.components.categorycardcollection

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
class CategoryCardCollectionTest {

    @Test
    fun showsCardsWithLabelsAndReportsTheClickedOne() {
        val collection = CategoryCardCollection(themedContext())
        val picture = PictureSource.Resource(R.drawable.banner_item_placeholder)
        collection.setItems(listOf(CategoryCardCollectionItemModel(1, picture, "Football"), CategoryCardCollectionItemModel(2, picture, "Tennis")))
        var clicked: String? = null
        collection.setOnItemClickListener { model, _ -> clicked = model.label }
        collection.laidOut(720, 200)

        val first = collection.getChildAt(0)
        assertEquals("Football", first.findViewById<TextView>(R.id.label).text.toString())
        // The click goes to the child view, not to the collection, so the assertion shows that the
        // listener receives the model bound at position 0.
        first.performClick()
        assertEquals("Football", clicked)
    }
}
