/*
 * Shows TopFragment on a ThemedActivity from PopularTestApp. The first test starts with the server
 * down and expects every section to show its error. After serverUp, one retry must reload all
 * sections, cards and banners. The second test replaces the app router's navigator with one that
 * records commands. It then taps a live sport card and checks that the recorded Forward opens the
 * page of a game with the card's teams.
 */
package org.melvorix.top

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.popular.PopularTestApp
import org.melvorix.popular.waitUntil
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.top.impl.presentation.TopFragment
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.melvorix.popular.serverDown
import org.melvorix.popular.serverUp
import stubs.PopularStandIn
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = PopularTestApp::class)
class TopFragmentTest {

    @Test
    fun `the top screen fills its sections from the server, without it each shows its error, whose retry reloads`() {
        // The server is taken down before the fragment is shown, so its first load fails.
        serverDown()
        val fragment = ThemedActivity.show(TopFragment.newInstance())
        val sections = fragment.requireView().findViewById<RecyclerView>(R.id.sections)
        // Counts laid-out sections whose error view is visible.
        fun errors() = (0 until sections.childCount).count { sections.getChildAt(it).findViewById<View>(R.id.error).visibility == View.VISIBLE }
        // More than three sections must be laid out, and every one of them must show its error.
        waitUntil { sections.childCount > 3 && errors() == sections.childCount }
        serverUp()
        // The retry is tapped on the first section only, yet the wait below expects every section
        // to recover.
        sections.getChildAt(0).findViewById<View>(R.id.retry).performClick()
        waitUntil { errors() == 0 && (0 until sections.childCount).all { sections.getChildAt(it).findViewById<RecyclerView>(R.id.cards).visibility == View.VISIBLE } }
        assertTrue(fragment.requireView().findViewById<View>(R.id.banners).visibility == View.VISIBLE)
        val categories = (0 until sections.childCount).map(sections::getChildAt)
            .first { it.findViewById<TextView>(R.id.title).text == fragment.getString(R.string.top_onex_categories) }
        // The first card in the categories section must be titled "Classic".
        assertEquals("Classic", categories.findViewById<RecyclerView>(R.id.cards).getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun `a sport game card opens the game's page in the app`() {
        val opened = mutableListOf<Command>()
        val app = RuntimeEnvironment.getApplication() as PopularTestApp
        // The navigator records each command it receives instead of navigating, so the test can
        // inspect them.
        Cicerone.create(app.router).getNavigatorHolder().setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { opened += commands }
        })
        val fragment = ThemedActivity.show(TopFragment.newInstance())
        val sections = fragment.requireView().findViewById<RecyclerView>(R.id.sections)
        val live = fragment.getString(R.string.top_sport_live)
        fun cards() = (0 until sections.childCount).map(sections::getChildAt)
            .firstOrNull { it.findViewById<TextView>(R.id.title).text == live }?.findViewById<RecyclerView>(R.id.cards)
        waitUntil { (cards()?.childCount ?: 0) > 0 }
        val card = cards()!!.getChildAt(0)
        val teams = card.findViewById<TextView>(R.id.title).text.toString()
        resetDebounce()
        // Clears the debounce state and advances the main looper by 600 ms before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        card.performClick()
        waitUntil { opened.isNotEmpty() }
        // Expects exactly one command, a Forward to a SportGameScreen. The screen is turned into
        // its fragment to read the game id.
        val page = ((opened.single() as Forward).screen as SportGameScreen).createFragment(FragmentFactory()) as GameScreenFragment
        val games = StandInServer.routes.filterIsInstance<PopularStandIn>().first().games.filter { "${it.team1} — ${it.team2}" == teams }
        assertTrue(page.getGameId() in games.map { it.id })
    }
}
