/*
 * Opens DailyQuestFragment and checks the first of four quests and the account title. It then taps
 * the third quest and picks the second account from the dialog that appears. The test passes when
 * a WebGameFragment is shown and the picked row's text starts with the name of the interactor's
 * active balance plus two spaces, which ties the pick to the account the game opens on.
 */
package org.melvorix.games_section

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import dependencies.DailyQuestDependencies
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.games_list.GamesListTestApp
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.feature.daily_quest.presentation.fragments.DailyQuestFragment
import org.melvorix.web.presentation.game.WebGameFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesListTestApp::class)
class DailyQuestTest {

    private val app get() = RuntimeEnvironment.getApplication() as GamesListTestApp

    @Before
    fun setUp() {
        StandInServer.start()
    }

    @Test
    fun questsShowTheirProgressAndAQuestOpensItsGameOnThePickedAccount() {
        val quests = app.open(DailyQuestFragment())
        val list = quests.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for a bound first row as well as four items, because
        // findViewHolderForAdapterPosition returns null until that row is laid out.
        waitUntil("quests") { list.adapter?.itemCount == 4 && list.findViewHolderForAdapterPosition(0) != null }
        val row = { position: Int, id: Int -> list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString() }
        assertEquals("Play 3 rounds", row(0, R.id.description))
        assertEquals("0 of 3", row(0, R.id.progressText))
        assertEquals("Main account", quests.requireView().findViewById<TextView>(R.id.title).text.toString())

        // Row 2 may lie off screen, so it is scrolled into view and waited on before the click.
        list.scrollToPosition(2)
        waitUntil("web game quest") { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Looks the dialog up again on every call because it appears in the child fragment manager
        // only after the click; singleOrNull gives null while there are no dialogs or more than
        // one.
        val dialog = { quests.childFragmentManager.fragments.filterIsInstance<DialogFragment>().singleOrNull()?.dialog as? AlertDialog }
        waitUntil("accounts to pick") { dialog()?.listView?.count == 2 }
        val picked = dialog()!!.listView.adapter.getItem(1).toString()
        // performItemClick needs a view, so a new empty View is passed when row 1 has no child
        // laid out.
        dialog()!!.listView.let { it.performItemClick(it.getChildAt(1) ?: View(it.context), 1, 1) }
        waitUntil("web game") { app.shown() is WebGameFragment }
        assertTrue(picked, picked.startsWith((app.dependencies() as DailyQuestDependencies).gamesInteractor().activeBalance().value.name + "  "))
    }
}
