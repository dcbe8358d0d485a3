/*
 * Covers the jackpot toto draw inside a TabHostFragment on a tall HistoryTestApp window. openDraw
 * waits for the header and eight match rows. pickTwoVariants picks "1" in every match plus "X" in
 * the first. The tests check the variant count and a placed bet with its history row. They also
 * check that a bet is refused when no token is set, leaving the picks in place.
 */
package org.melvorix.toto_jackpot

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.bethistory.HistoryTestApp
import org.melvorix.bethistory.TabHostFragment
import org.melvorix.bethistory.allTexts
import org.melvorix.bethistory.tap
import org.melvorix.bethistory.waitUntil
import org.melvorix.client1.R
import org.melvorix.toto_jackpot.impl.presentation.fragments.bet.TotoJackpotMakeBetDialogFragment
import org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple.TotoJackpotSimpleBetFragment
import org.melvorix.toto_jackpot.impl.presentation.fragments.history.TotoJackpotHistoryFragment
import org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot.TotoJackpotFragment
import org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot.TotoJackpotScreen
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.BetBook

@RunWith(RobolectricTestRunner::class)
@Config(application = HistoryTestApp::class, qualifiers = "w400dp-h2000dp")
class TotoJackpotTest {

    private fun openDraw(): TotoJackpotFragment {
        val host = TabHostFragment.open(TotoJackpotScreen())
        val fragment = host.top() as TotoJackpotFragment
        // Row 0 is the draw header, and rows 1 to 8 are the matches.
        waitUntil { fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).childCount == 9 }
        return fragment
    }

    /** Picks "1" in every match and also "X" in the first: two variants. */
    private fun TotoJackpotFragment.pickTwoVariants() {
        val rows = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        for (position in 1..8) rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<Button>(R.id.btnOne).tap()
        // The variants are the product of picks per match: 2 × 1 × … × 1 = 2.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(R.id.btnDraw).tap()
    }

    private fun TotoJackpotFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun `the draw shows its header, and the picked outcomes make the variants the bet covers`() {
        val fragment = openDraw()
        val header = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Jackpot toto No. 117", header.findViewById<TextView>(R.id.title).text)
        // No picks means zero variants.
        assertEquals("Variants: 0", fragment.text(R.id.tvVariants))
        fragment.pickTwoVariants()
        assertEquals("Variants: 2", fragment.text(R.id.tvVariants))
        fragment.requireView().findViewById<Button>(R.id.btnMakeBet).apply { assertTrue(isEnabled) }.tap()
        assertTrue(fragment.childFragmentManager.fragments.any { it is TotoJackpotMakeBetDialogFragment })
    }

    @Test
    fun `a bet on the variants takes the stake, spends the picks and shows in the toto history`() {
        val app = org.robolectric.RuntimeEnvironment.getApplication() as HistoryTestApp
        // Bets placed by this test are read back from BetBook under this token.
        app.tokenRefresher.token = "toto-player"
        val fragment = openDraw()
        fragment.pickTwoVariants()
        fragment.requireView().findViewById<Button>(R.id.btnMakeBet).tap()
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<TotoJackpotMakeBetDialogFragment>().single()
        // The sheet's simple bet page must be resumed before its views are read.
        waitUntil { sheet.childFragmentManager.fragments.any { it is TotoJackpotSimpleBetFragment && it.isResumed } }
        // Two variants give a minimum stake of 2.00.
        assertEquals("2 variants, from 2.00", sheet.requireView().findViewById<TextView>(R.id.tvVariantsAmount).text)
        val page = sheet.childFragmentManager.fragments.filterIsInstance<TotoJackpotSimpleBetFragment>().single().requireView()
        // The balance must be loaded before the sum is entered.
        waitUntil { page.findViewById<TextView>(R.id.tvBalance).text.isNotEmpty() }
        page.findViewById<EditText>(R.id.etSum).setText("5")
        page.findViewById<Button>(R.id.btnMakeBet).tap()
        // The picks are cleared once the bet goes through.
        waitUntil { fragment.text(R.id.tvVariants) == "Variants: 0" }
        val bet = BetBook.bets("toto-player").single()
        assertEquals(5.0, bet.sum, 0.0)
        // The first match's two picks form "1X", and the other matches keep "1".
        assertEquals(listOf("1X", "1", "1"), bet.events.take(3).map { it.marketName })

        fragment.requireView().findViewById<Button>(R.id.btnHistory).tap()
        // The history button replaces the host's top fragment with the history screen.
        val history = (fragment.parentFragment as TabHostFragment).top() as TotoJackpotHistoryFragment
        val list = history.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for the single history row and an enabled button back to the draw.
        waitUntil { list.childCount == 1 && history.requireView().findViewById<Button>(R.id.btnToDraw).isEnabled }
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tvDetails).text.startsWith("1. 1X  2. 1"))
    }

    @Test
    fun `a guest's bet is refused in the sheet and the picks stay`() {
        // No token is set in this test.
        val fragment = openDraw()
        fragment.pickTwoVariants()
        fragment.requireView().findViewById<Button>(R.id.btnMakeBet).tap()
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<TotoJackpotMakeBetDialogFragment>().single()
        waitUntil { sheet.childFragmentManager.fragments.any { it is TotoJackpotSimpleBetFragment && it.isResumed } }
        val page = sheet.childFragmentManager.fragments.filterIsInstance<TotoJackpotSimpleBetFragment>().single().requireView()
        page.findViewById<EditText>(R.id.etSum).setText("5")
        page.findViewById<Button>(R.id.btnMakeBet).tap()
        // The message is searched across the whole window's texts, not only the sheet.
        waitUntil { "Log in to place a bet" in sheet.requireView().rootView.allTexts() }
        assertTrue(sheet.isAdded)
        // The variants kept after the refusal show the picks stayed.
        assertEquals("Variants: 2", fragment.text(R.id.tvVariants))
    }
}
