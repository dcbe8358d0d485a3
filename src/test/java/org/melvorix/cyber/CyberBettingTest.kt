package org.melvorix.cyber

import android.view.View
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.openFromMenu
import org.melvorix.client1.R
import org.melvorix.cyber.game.impl.presentation.CyberGameFragment
import org.melvorix.cyber.game.impl.presentation.CyberGameScreen
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.make_bet.impl.presentation.fragment.MakeBetBottomSheetDialog
import org.robolectric.RobolectricTestRunner

/** A cyber game's page carries the betting sheet with the game's markets from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CyberBettingTest {

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    private fun sheetOf(gameId: Long): Pair<CyberGameFragment, View> {
        val page = openFromMenu<CyberGameFragment>(CyberGameScreen(gameId))
        val sheet = page.requireView().findViewById<View>(R.id.bettingContainer)
        AppDriver.waitFor { findText(sheet, "Bets").isNotEmpty() }
        return page to sheet
    }

    @Test
    fun `the sheet shows the game's markets and a tapped outcome opens the make-bet sheet at its coefficient`() {
        val (page, sheet) = sheetOf(7103)
        AppDriver.waitFor { findText(sheet, "W2 Gaimin Gladiators").isNotEmpty() }
        assertTrue(findText(sheet, "Winner").isNotEmpty() && findText(sheet, "Total maps").isNotEmpty())
        val outcome = findText(sheet, "W2 Gaimin Gladiators").single().parent as View
        val coef = (outcome.findViewById<android.widget.TextView>(R.id.tvExtra)).text.toString()
        outcome.performClick()
        AppDriver.waitFor { page.all().any { it is MakeBetBottomSheetDialog && it.view != null } }
        val makeBet = page.all().filterIsInstance<MakeBetBottomSheetDialog>().single()
        assertTrue(makeBet.binding.title.text.toString(), makeBet.binding.title.text.contains("W2 Gaimin Gladiators"))
        AppDriver.waitFor { makeBet.binding.coef.text.contains(coef) }
    }

    @Test
    fun `a title tap folds its market's outcomes`() {
        val (_, sheet) = sheetOf(7106)
        AppDriver.waitFor { findText(sheet, "X").isNotEmpty() }
        findText(sheet, "1X2").single().performClick()
        AppDriver.waitFor { findText(sheet, "X").isEmpty() }
        assertEquals(1, findText(sheet, "1X2").size)
    }

    @Test
    fun `a running single game has no bets open and the sheet says so`() {
        val (_, sheet) = sheetOf(7105)
        AppDriver.waitFor { findText(sheet, "No bets are available for this event now").isNotEmpty() }
        assertTrue(findText(sheet, "Top 1").isEmpty())
    }

    @Test
    fun `a virtual game's markets close while it plays and the sheet counts them hidden`() {
        val (_, sheet) = sheetOf(7107)
        AppDriver.waitFor { findText(sheet, "Markets hidden for this event: 1").isNotEmpty() }
        assertTrue(findText(sheet, "1X2").isEmpty())
    }
}
