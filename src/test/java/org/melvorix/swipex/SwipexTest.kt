/*
 * Tests the SwipeX screen, reached as the menu's SWIPEX entry on the menu tab's router. open
 * launches the app, sets the token, navigates and waits for cards and a bet sum of 1. Every test
 * calls it first, since it assigns activity. drag fakes a horizontal swipe of the top card, and
 * screen and cards look up views again on each call. The tests cover passing and liking cards, a
 * bet above the balance, the sport filter and the bet-sum sheet.
 */
package org.melvorix.swipex

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melvorix.onexcore.configs.MenuItemModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.navigation.MenuScreens
import org.melvorix.swipex.impl.data.SwipexFilter
import org.melvorix.swipex.impl.presentation.filter.SwipexFilterFragment
import org.melvorix.swipex.impl.presentation.swipex.SwipexFragment
import org.melvorix.swipex.impl.presentation.swipex.cardstack.CardStackLayoutManager
import org.melvorix.swipex.impl.presentation.views.SumStepperField
import org.melvorix.uikit.components.bottombar.BottomBar
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner

/** SwipeX, the screen the menu's SwipeX entry names, opened on the menu tab's router. */
@RunWith(RobolectricTestRunner::class)
class SwipexTest {

    /**
     * Assigned by open, and every test calls open before using it.
     */
    private lateinit var activity: FragmentActivity

    /**
     * Null while no SwipexFragment is shown.
     */
    private fun screen() = shownFragment<SwipexFragment>(activity)?.view
    private fun cards() = screen()!!.findViewById<RecyclerView>(R.id.cardStack)

    private fun open(token: String) {
        activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val app = activity.appComponent()
        // The token is set before MenuScreens is built, because the token refresher is also passed
        // to its constructor.
        app.tokenRefresher().token = token
        // The !! fails the test if MenuScreens gives no screen for SWIPEX.
        val entry = MenuScreens(app.authScreenFacade(), app.casinoScreenProvider(), app.tokenRefresher()).screen(MenuItemModel.SWIPEX)!!
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(entry) }
        // The stack must be visible with at least one laid-out card before any test acts.
        AppDriver.waitFor { screen()?.findViewById<RecyclerView>(R.id.cardStack)?.let { it.isShown && it.childCount > 0 } == true }
        // The bet sum starts at "1", which the tests below rely on.
        AppDriver.waitFor { screen()!!.findViewById<TextView>(R.id.betSumValue).text.toString() == "1" }
    }

    /** A drag of the top card by [share] of the stack's width, released there. */
    private fun drag(stack: View, share: Float) {
        // The drag runs along the stack's vertical middle.
        val y = stack.height / 2f
        val from = stack.width / 2f
        val time = SystemClock.uptimeMillis()
        // All three events share one timestamp, and the move and release use the same x. For
        // example, share -0.6 on a 1000-pixel-wide stack starts at 500 and ends at 500 − 600 =
        // −100, past the left edge.
        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to from + share * stack.width, MotionEvent.ACTION_UP to from + share * stack.width)
            .forEach { (action, x) -> stack.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0)) }
    }

    @Test
    fun aCardSwipedLeftIsPassedAndALikedOneIsBetFromTheBalance() {
        open("swipex-${System.nanoTime()}")
        val app = activity.appComponent()
        // Reads the first non-bonus account's money, blocking on the suspending accounts() call.
        val money = { runBlocking { app.balanceRepository().accounts().first { !it.bonus }.money } }
        val before = money()
        val count = cards().adapter!!.itemCount
        // A leftward drag of 60% of the width passes on the card.
        drag(cards(), -0.6f)
        AppDriver.waitFor { cards().adapter!!.itemCount == count - 1 }
        // Passing must not touch the balance. The 1e-9 tolerance allows for double arithmetic.
        assertEquals(before, money(), 1e-9)
        screen()!!.findViewById<View>(R.id.likeButton).performClick()
        AppDriver.waitFor { cards().adapter!!.itemCount == count - 2 }
        // Liking bets the default sum of 1 from the balance.
        assertEquals(before - 1, money(), 1e-9)
    }

    @Test
    fun aBetAboveTheBalanceBringsTheCardBackAndOffersTheTopUp() {
        open("swipex-${System.nanoTime()}")
        // Writes the bet sum straight into the local data source rather than through the UI.
        activity.appComponent().swipexLocalDataSource().betSum.value = 5000.0
        val count = cards().adapter!!.itemCount
        screen()!!.findViewById<View>(R.id.likeButton).performClick()
        val manager = cards().layoutManager as CardStackLayoutManager
        val dialogs = { shownFragment<SwipexFragment>(activity)!!.childFragmentManager.fragments.filterIsInstance<BaseDesignSystemActionDialog>() }
        // The liked card must return to the top (position 0) and a dialog offering "Replenish"
        // must show among the fragment's child dialogs.
        AppDriver.waitFor { manager.getTopPosition() == 0 && dialogs().any { it.view?.let { v -> findText(v, "Replenish").isNotEmpty() } == true } }
        // Nothing was removed from the adapter.
        assertEquals(count, cards().adapter!!.itemCount)
    }

    @Test
    fun theFilterNarrowsTheSportsAndTheCardsToTheChosenOne() {
        open("")
        val strip = { screen()!!.findViewById<RecyclerView>(R.id.rvSports) }
        // The sports strip starts with six items, and it is only tapped once at least one is laid
        // out.
        AppDriver.waitFor { strip().adapter!!.itemCount == 6 && strip().childCount > 0 }
        strip().getChildAt(0).performClick()
        val rows = { shownFragment<SwipexFilterFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.recyclerFilter) }
        // The filter list shows five sports.
        AppDriver.waitFor { rows()?.childCount == 5 }
        rows()!!.children.first { it.findViewById<TextView>(R.id.sportName).text == "Tennis" }.findViewById<View>(R.id.sportCheck).performClick()
        val confirm = shownFragment<SwipexFilterFragment>(activity)!!.requireView().findViewById<BottomBar>(R.id.btnConfirm)
        AppDriver.waitFor { confirm.isShown }
        // The confirm bar's first button applies the filter.
        confirm.first.getButton().performClick()
        // After confirming, the strip holds two items and the stack holds 12 cards.
        AppDriver.waitFor { screen()?.let { strip().adapter!!.itemCount == 2 && cards().isShown && cards().adapter!!.itemCount == 12 } == true }
        assertEquals("Tennis", strip().getChildAt(1).findViewById<TextView>(R.id.title).text.toString())
        // Only laid-out card views are checked, not every adapter item.
        assertTrue(cards().children.all { it.findViewById<TextView>(R.id.champ).text.startsWith("Tennis") })
        drag(cards(), -0.6f)
        AppDriver.waitFor { cards().adapter!!.itemCount == 11 }
        // Sets the filter value directly, bypassing the filter screen.
        activity.appComponent().swipexLocalDataSource().filter.value = SwipexFilter(champIds = setOf(401L, 402L, 403L))
        // The new filter brings the stack back to 12 cards.
        AppDriver.waitFor { cards().isShown && cards().adapter!!.itemCount == 12 }
    }

    @Test
    fun theBetSumDialogChangesTheSum() {
        open("swipex-${System.nanoTime()}")
        val betSum = screen()!!.findViewById<TextView>(R.id.betSumValue)
        betSum.performClick()
        // Finds the child fragment whose view holds the nSum field, and gives null when there is
        // none.
        val sheet = { shownFragment<SwipexFragment>(activity)!!.childFragmentManager.fragments.firstNotNullOfOrNull { it.view?.takeIf { v -> v.findViewById<View>(R.id.nSum) != null } } }
        // When the sheet is missing, the text becomes "null", so the wait keeps polling until the
        // field shows "1".
        AppDriver.waitFor { sheet()?.findViewById<SumStepperField>(R.id.nSum)?.editText?.text.toString() == "1" }
        val field = sheet()!!.findViewById<SumStepperField>(R.id.nSum)
        sheet()!!.findViewById<TextView>(R.id.btnAddFive).performClick()
        // Adding five to the starting 1 gives 6.
        AppDriver.waitFor { field.editText.text.toString() == "6" }
        field.editText.setText("12.5")
        sheet()!!.findViewById<View>(R.id.bConfirm).performClick()
        // The typed 12.5 must reach the screen's bet sum, and the sheet must be gone.
        AppDriver.waitFor { betSum.text.toString() == "12.5" && sheet() == null }
    }
}
