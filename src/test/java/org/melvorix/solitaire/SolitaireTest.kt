/*
 * Plays one solitaire bonus round through ChoiceRounds: it bets 100, reads the board, turns the
 * deck once, then concedes through a dialog. The board is the second child of solitaireView. Each
 * of its thirteen children is a TextView whose card list is parsed from its text. The test ends
 * when the balance shows the lost stake and the board is hidden.
 */
package org.melvorix.solitaire

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.games.router.SolitaireBonusScreen
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.uikit.components.dialog.DialogView
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class SolitaireTest {

    @Test
    fun theBetDealsSevenPilesTheDeckTurnsAndConcedingLosesTheStake() {
        ChoiceRounds(SolitaireBonusScreen().createFragment(FragmentFactory())).run {
            bet(100)
            val board = holder.requireView().findViewById<ViewGroup>(R.id.solitaireView).getChildAt(1) as ViewGroup
            // Takes the text after the last ": " and splits it on spaces, dropping empty tokens.
            // For example, "pile: a b" gives 2 cards and "pile: " gives 0.
            fun cards(place: Int) = (board.getChildAt(place) as TextView).text.split(": ").last().split(" ").filter { it.isNotEmpty() }
            waitUntil("deal") { board.isShown && cards(12).size == 7 }
            // Expected pile sizes: place 0 holds 24 cards and places 1 to 5 are empty. Places 6 to
            // 12 hold 1 through 7 cards, which is 28 dealt cards, 52 in all.
            assertEquals(listOf(24, 0) + List(4) { 0 } + (1..7), (0..12).map { cards(it).size })
            board.getChildAt(0).performClick()
            // Tapping place 0 moves one card to place 1. The wait also requires the board to be
            // enabled again before the next step.
            waitUntil("deck turned") { cards(1).size == 1 && board.isEnabled }
            assertEquals(23, cards(0).size)
            // Advances the main looper by 700 ms so that pending delayed work runs before the
            // concede button is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
            holder.requireView().findViewById<View>(R.id.btnCapitulate).performClick()
            // Walks the fragment tree level by level. It starts from holder, and each next level
            // is all child fragments of the previous level. It stops at the first empty level and
            // keeps only the DialogFragments.
            val dialogs = { generateSequence(listOf<Fragment>(holder)) { l -> l.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }.flatten().filterIsInstance<DialogFragment>().toList() }
            waitUntil("concede dialog") { dialogs().isNotEmpty() }
            (dialogs().single().view as DialogView).firstButton.performClick()
            // 900.00 USD is the balance after the 100 stake is lost.
            waitUntil("stake lost") { text(R.id.balance) == "900.00 USD" && !board.isShown }
        }
    }
}
