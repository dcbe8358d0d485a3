/*
 * Starts the whole app against the server, signs a user in through a unique token, and opens the
 * popular screen's Sport tab from the Menu tab. It then clicks the first outcome span of an event,
 * which opens the make-bet sheet. The companion helpers walk the fragment tree with all() and must
 * run in this order: openSportTab waits for events, and tapOutcome needs the tab that openSportTab
 * returns. Balance changes are read through the money lambda, which openSheet sets up. The history
 * repository confirms the placed bet.
 */
package org.melvorix.make_bet

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.bethistory.domain.model.BetHistoryTypeModel
import org.melvorix.client1.R
import org.melvorix.client1.app.AppComponent
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.feed.popular.presentation.PopularSportGameUiItem
import org.melvorix.feed.popular.presentation.PopularSportTabAdapter
import org.melvorix.launcher.AppDriver
import org.melvorix.make_bet.impl.presentation.fragment.MakeBetBottomSheetDialog
import org.melvorix.make_bet.impl.presentation.fragment.MakeBetSimplePageFragment
import org.melvorix.makebet.api.ui.views.BetInput
import com.melvorix.onexcore.utils.MoneyFormatter
import org.melvorix.popular.impl.presentation.popular_screen.PopularFragment
import org.melvorix.popular.impl.presentation.popular_screen.PopularScreen
import org.melvorix.popular.impl.presentation.popular_screen.models.PopularScreenTab
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner

/** From the start: an outcome tapped on a popular event opens the make-bet sheet, whose bet takes the stake. */
@RunWith(RobolectricTestRunner::class)
class MakeBetSheetFromStartTest {

    /**
     * lateinit: every test must call openSheet before reading money or app.
     */
    private lateinit var money: () -> Double
    private lateinit var app: AppComponent

    /** Signs a user in, opens the popular screen's Sport tab and taps an event's first outcome. */
    private fun openSheet(): MakeBetBottomSheetDialog {
        val activity = AppDriver.launchWithServer().get()
        app = activity.appComponent()
        // The nanoTime suffix gives each call its own token.
        app.tokenRefresher().token = "make-bet-${System.nanoTime()}"
        // Reads the balance of the first non-bonus account, blocking the test thread until the
        // repository answers.
        money = { runBlocking { app.balanceRepository().accounts().first { !it.bonus }.money } }
        return openSportTab(activity).tapOutcome(0)
    }

    /**
     * Expects exactly one simple page among all the sheet's nested fragments, and throws
     * otherwise.
     */
    private fun MakeBetBottomSheetDialog.page() = all().filterIsInstance<MakeBetSimplePageFragment>().single().requireView()

    @Test
    fun anOutcomeTapOpensTheSheetAndItsBetTakesTheStake() {
        val sheet = openSheet()
        val before = money()
        AppDriver.waitFor { sheet.binding.tabLayout.visibility == View.VISIBLE }
        assertEquals(2, sheet.binding.tabLayout.tabCount)
        val page = sheet.page()
        val input = page.findViewById<BetInput>(R.id.betInput)
        input.viewBinding.sumField.setText("10")
        assertTrue(input.viewBinding.possibleWin.text.isNotEmpty())
        // The expected tax is 13% of the win above the stake. Example: a coefficient of 1.5 gives
        // (15 - 10) × 13 / 100 = 0.65, which is passed to the formatter with an empty currency
        // argument.
        val tax = MoneyFormatter.format((10 * sheet.viewModel.coef.value - 10) * 13 / 100, "")
        assertEquals(View.VISIBLE, input.viewBinding.taxItem.visibility)
        assertEquals(tax, input.viewBinding.taxItem.findViewById<TextView>(R.id.taxView).text.toString())
        input.viewBinding.makeBetButton.performClick()

        AppDriver.waitFor { page.findViewById<TextView>(R.id.message).text.isNotEmpty() }
        // The 1e-9 tolerance absorbs floating-point error. The account must drop by exactly the
        // stake of 10.
        assertEquals(before - 10, money(), 1e-9)
        // The bet is in History → Sports, and the coupon check finds it by the number the sheet told.
        val bet = runBlocking { app.betHistoryRepository().bets(BetHistoryTypeModel.EVENTS) }.single()
        assertTrue(page.findViewById<TextView>(R.id.message).text.startsWith("Bet ${bet.number} accepted"))
        // The coupon check must return the same bet when asked with the number shown in the
        // message.
        assertEquals(bet.id, runBlocking { app.betHistoryRepository().checkCoupon(bet.number, BetHistoryTypeModel.EVENTS) }.id)
    }

    @Test
    fun theFocusedSumHintsTheLimitsAndASumUnderTheMinimumIsRefused() {
        val sheet = openSheet()
        val before = money()
        AppDriver.waitFor { sheet.binding.tabLayout.visibility == View.VISIBLE }
        val page = sheet.page()
        val input = page.findViewById<BetInput>(R.id.betInput)
        input.viewBinding.sumField.requestFocus()
        // The upper limit comes from the view model's bet details, while the lower limit is
        // expected to be fixed at 1.00.
        val max = MoneyFormatter.format(sheet.viewModel.betDetails.value!!.maxBet)
        assertEquals("From 1.00 to $max", input.viewBinding.sumField.hint.toString())
        // 0.5 is below the minimum of 1.0, so the bet must be refused and the balance left
        // unchanged.
        input.viewBinding.sumField.setText("0.5")
        input.viewBinding.makeBetButton.performClick()

        AppDriver.waitFor { page.findViewById<TextView>(R.id.message).text.isNotEmpty() }
        assertEquals("The minimum bet is 1.0", page.findViewById<TextView>(R.id.message).text.toString())
        assertEquals(before, money(), 1e-9)
    }

    companion object {
        /**
         * Flattens the child-fragment tree, listing each parent before its own descendants. The
         * receiver itself is not included.
         */
        fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

        /** Opens the popular screen (its router screen, from the Menu tab) on its Sport tab, once events show. */
        fun openSportTab(activity: FragmentActivity): Fragment {
            AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
            val main = AppDriver.currentScreen(activity)!!
            // The lambda is passed to navigateToTab together with the Menu tab and navigates to
            // PopularScreen, so the popular screen opens within that tab.
            activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(PopularScreen()) }
            AppDriver.waitFor { main.all().any { it is PopularFragment && it.isResumed } }
            val popular = main.all().filterIsInstance<PopularFragment>().single()
            // Selects the tab by the enum's ordinal, which assumes that the tab order matches the
            // order of PopularScreenTab.
            popular.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(PopularScreenTab.SPORT.ordinal)!!.select()
            AppDriver.waitFor { popular.all().any { f -> f.view?.findViewById<RecyclerView>(R.id.recycler)?.adapter is PopularSportTabAdapter } }
            val sportTab = popular.all().first { it.view?.findViewById<RecyclerView>(R.id.recycler)?.adapter is PopularSportTabAdapter }
            val adapter = sportTab.requireView().findViewById<RecyclerView>(R.id.recycler).adapter as PopularSportTabAdapter
            // Waiting for at least one event item makes sure that tapOutcome(0) has an event to
            // index.
            AppDriver.waitFor { adapter.items.any { it is PopularSportGameUiItem } }
            return sportTab
        }

        /** Taps the first outcome of the sport tab's [n]th event and answers the make-bet sheet it opens. */
        fun Fragment.tapOutcome(n: Int): MakeBetBottomSheetDialog {
            val recycler = requireView().findViewById<RecyclerView>(R.id.recycler)
            val adapter = recycler.adapter as PopularSportTabAdapter
            // n counts events only and skips items of other kinds. Example: with items [header,
            // game, game], n = 0 gives position 1. An n past the last event throws.
            val position = adapter.items.withIndex().filter { it.value is PopularSportGameUiItem }[n].index
            // Creates and binds a fresh holder for that position instead of using an attached row,
            // so the event does not need to be on screen.
            val row = adapter.createViewHolder(recycler, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
            val bets = row.findViewById<TextView>(R.id.bets)
            (bets.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).first().onClick(bets) }
            AppDriver.waitFor { all().any { it is MakeBetSimplePageFragment && it.view != null } }
            // The search runs over this tab's descendants, so the sheet must be nested beneath it,
            // and exactly one sheet must exist.
            return all().filterIsInstance<MakeBetBottomSheetDialog>().single()
        }
    }
}
