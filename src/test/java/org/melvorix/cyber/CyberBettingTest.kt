/*
 * Opens cyber game pages from the menu and checks the betting sheet in their bettingContainer. The
 * tests cover market titles and outcomes with their coefficients, folding a market, the message
 * shown when no bets are open, and the count of hidden markets. One test follows a tapped outcome
 * into MakeBetBottomSheetDialog, adds it to the coupon, and then finds the event in the Coupon tab
 * and in the coupon repository. Since the sheets and tabs are nested fragments at several depths,
 * lookups use a recursive walk over child managers.
 */
package org.melvorix.cyber

import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.openFromMenu
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.coupon.impl.coupon.presentation.CouponFragment
import org.melvorix.cyber.game.impl.presentation.CyberGameFragment
import org.melvorix.cyber.game.impl.presentation.CyberGameScreen
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.make_bet.impl.presentation.fragment.MakeBetBottomSheetDialog
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner

/** A cyber game's page carries the betting sheet with the game's markets from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CyberBettingTest {

    /**
     * Lists every fragment below this one, depth first, each parent before its own children.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Opens the game's page under the given token and waits until the sheet shows its "Bets"
     * header.
     */
    private fun sheetOf(gameId: Long, token: String = ""): Pair<CyberGameFragment, View> {
        val page = openFromMenu<CyberGameFragment>(CyberGameScreen(gameId), token)
        val sheet = page.requireView().findViewById<View>(R.id.bettingContainer)
        AppDriver.waitFor { findText(sheet, "Bets").isNotEmpty() }
        return page to sheet
    }

    @Test
    fun `a tapped outcome opens the make-bet sheet at its coefficient and Add to coupon puts it in the Coupon tab`() {
        // System.nanoTime makes the token differ on every run.
        val (page, sheet) = sheetOf(7103, token = "cyber-user-${System.nanoTime()}")
        AppDriver.waitFor { findText(sheet, "W2 Gaimin Gladiators").isNotEmpty() }
        assertTrue(findText(sheet, "Winner").isNotEmpty() && findText(sheet, "Total maps").isNotEmpty())
        // The outcome's text view sits inside its row, so the parent is the row that takes the tap
        // and holds the coefficient in tvExtra.
        val outcome = findText(sheet, "W2 Gaimin Gladiators").single().parent as View
        val coef = (outcome.findViewById<android.widget.TextView>(R.id.tvExtra)).text.toString()
        outcome.performClick()
        // The make-bet sheet may be nested at any depth, so it is searched for through all().
        AppDriver.waitFor { page.all().any { it is MakeBetBottomSheetDialog && it.view != null } }
        val makeBet = page.all().filterIsInstance<MakeBetBottomSheetDialog>().single()
        // The assertion message is the title itself, so a failure shows what was displayed.
        assertTrue(makeBet.binding.title.text.toString(), makeBet.binding.title.text.contains("W2 Gaimin Gladiators"))
        AppDriver.waitFor { makeBet.binding.coef.text.contains(coef) }

        AppDriver.waitFor { makeBet.binding.addToCoupon.visibility == View.VISIBLE }
        makeBet.binding.addToCoupon.performClick()
        AppDriver.waitFor { page.all().none { it is MakeBetBottomSheetDialog } }
        val main = AppDriver.currentScreen(page.requireActivity())!!
        // Clears the click debounce and lets a second of clock time pass, so the tap on the coupon
        // tab is not dropped right after the last tap.
        resetDebounce()
        SystemClock.sleep(1_000)
        main.requireView().findViewById<View>(R.id.couponTabBarCentralItem).performClick()
        AppDriver.waitFor { main.all().any { it is CouponFragment && it.isVisible } }
        val coupon = main.all().filterIsInstance<CouponFragment>().single()
        AppDriver.waitFor { coupon.requireView().findViewById<RecyclerView>(R.id.rvEvents).adapter?.itemCount == 1 }
        // The repository is reached through the activity's app component, and the coupon's single
        // event carries the tapped outcome's name.
        val event = page.requireActivity().appComponent().couponRepository().coupon.value.events.single()
        assertEquals("W2 Gaimin Gladiators", event.bet.name)
    }

    @Test
    fun `a title tap folds its market's outcomes`() {
        val (_, sheet) = sheetOf(7106)
        AppDriver.waitFor { findText(sheet, "X").isNotEmpty() }
        // Tapping the 1X2 title hides that market's X outcome but keeps the title, shown exactly
        // once.
        findText(sheet, "1X2").single().performClick()
        AppDriver.waitFor { findText(sheet, "X").isEmpty() }
        assertEquals(1, findText(sheet, "1X2").size)
    }

    @Test
    fun `a running single game has no bets open and the sheet says so`() {
        val (_, sheet) = sheetOf(7105)
        // For game 7105 the sheet shows its no-bets message and lists no Top 1 outcome.
        AppDriver.waitFor { findText(sheet, "No bets are available for this event now").isNotEmpty() }
        assertTrue(findText(sheet, "Top 1").isEmpty())
    }

    @Test
    fun `a virtual game's markets close while it plays and the sheet counts them hidden`() {
        val (_, sheet) = sheetOf(7107)
        // For game 7107 the sheet counts one hidden market and shows no 1X2 market.
        AppDriver.waitFor { findText(sheet, "Markets hidden for this event: 1").isNotEmpty() }
        assertTrue(findText(sheet, "1X2").isEmpty())
    }
}
