/*
 * Exercises the game collection list and its rectangle shimmer adapter. The first test sets the
 * games type, the header title and two items, then attaches a click listener and lays the view out
 * at 720 by 600. It then reads the first recycler child, checks its label and checks that a click
 * reports game id 7. The second test puts RectangleShimmerAdapter in a horizontal RecyclerView and
 * checks its item count and the size of its first tile.
 */
package org.melvorix.uikit.components.gamecollection.onexgames

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.components.gamecollection.GameCollectionItem
import org.melvorix.uikit.components.gamecollection.GameCollectionItemModel
import org.melvorix.uikit.laidOut
import org.melvorix.uikit.models.PictureSource
import org.melvorix.uikit.themedContext
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class GameCollectionListViewTest {

    @Test
    fun showsHeaderAndGameTilesAndReportsTheClickedGame() {
        val view = GameCollectionListView(themedContext())
        view.applyGamesType("square_s")
        view.setHeaderTitle("1x games")
        val picture = PictureSource.Resource(R.drawable.banner_item_placeholder)
        view.setItems(listOf(GameCollectionItemModel(7, picture = picture, label = "Dice"), GameCollectionItemModel(8, picture = picture, label = "Cards")))
        var clicked = 0L
        view.setOnItemClickListener { item, _ -> clicked = item.gameId }
        // Layout must come before getChildAt, because a RecyclerView only creates child views when
        // it is laid out; without it child 0 would be missing.
        view.laidOut(720, 600)

        assertEquals("1x games", view.header.getTitleText())
        val tile = view.collectionRecycler.getChildAt(0) as GameCollectionItem
        assertEquals("Dice", tile.findViewById<TextView>(R.id.uikitBannerLabelTextView).text.toString())
        tile.performClick()
        assertEquals(7L, clicked)
    }

    @Test
    fun rectangleShimmerListShowsTenRectanglePlaceholders() {
        val context = themedContext()
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = RectangleShimmerAdapter()
        }.laidOut(720, 300)

        assertEquals(10, list.adapter!!.itemCount)
        val tile = list.getChildAt(0)
        assertTrue(tile is ShimmerFrameLayout)
        // Width and height are compared with the size_200 and size_120 dimensions read from the
        // same context, so the check holds at any screen density.
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.size_200), tile.width)
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.size_120), tile.height)
    }
}
