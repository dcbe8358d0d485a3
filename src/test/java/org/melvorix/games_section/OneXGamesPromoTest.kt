/*
 * Checks the five promos listed by OneXGamesPromoFragment and what tapping a row opens. promos
 * opens the fragment with the UNKNOWN type id and reads every title, scrolling each position into
 * view because RecyclerView binds only the rows near the screen. The open extension scrolls to one
 * row, waits for it and clicks it. One test expects row 0 to open the daily quest screen; the
 * other expects "Head and tail" to open a bonuses screen holding a single Free bet.
 */
package org.melvorix.games_section

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.bonuses.OneXGameBonusesFragment
import org.melvorix.games_list.GamesListTestApp
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.api.models.OneXGamesPromoType
import org.melvorix.games_section.feature.daily_quest.presentation.fragments.DailyQuestFragment
import org.melvorix.games_section.feature.promo.presentation.OneXGamesPromoFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesListTestApp::class)
class OneXGamesPromoTest {

    private val app get() = RuntimeEnvironment.getApplication() as GamesListTestApp

    @Before
    fun setUp() {
        StandInServer.start()
    }

    /**
     * Returns the list with its titles in adapter order, so a caller can find a row by its title
     * and then open it on the same list.
     */
    private fun promos(): Pair<RecyclerView, List<String>> {
        val promo = app.open(OneXGamesPromoFragment.newInstance(OneXGamesPromoType.UNKNOWN.id))
        val list = promo.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("promos") { list.adapter?.itemCount == 5 && list.findViewHolderForAdapterPosition(0) != null }
        return list to (0 until 5).map { position ->
            list.scrollToPosition(position)
            // A row's holder stays null until the row is bound, so each position is waited on
            // after the scroll and before its title is read.
            waitUntil("promo $position") { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.title).text.toString()
        }
    }

    private fun RecyclerView.open(position: Int) {
        scrollToPosition(position)
        waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun promosListTheSectionAndTheGamesWithBonusesAndOpenTheDailyQuest() {
        val (list, titles) = promos()
        assertEquals(listOf("Daily quest", "Cashback", "Head and tail", "Apple fortune", "Lucky wheel"), titles)
        list.open(0)
        waitUntil("daily quest") { app.shown() is DailyQuestFragment }
    }

    @Test
    fun aGamesBonusesListTheBonusesHeldInIt() {
        val (list, titles) = promos()
        // The row is found by its title rather than by a fixed position, so the test does not
        // depend on the promo order.
        list.open(titles.indexOf("Head and tail"))
        // Waits until the shown fragment is the bonuses screen with its first row bound; the ?.
        // chain makes the check return false, instead of throwing, while another screen is still
        // shown.
        waitUntil("bonuses") { (app.shown() as? OneXGameBonusesFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) != null }
        val bonuses = app.shown()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, bonuses.adapter!!.itemCount)
        assertEquals("Free bet", bonuses.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.title).text.toString())
    }
}
