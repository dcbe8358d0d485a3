package org.melvorix.make_bet

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.feed.popular.presentation.PopularSportGameUiItem
import org.melvorix.feed.popular.presentation.PopularSportTabAdapter
import org.melvorix.launcher.AppDriver
import org.melvorix.make_bet.impl.presentation.fragment.MakeBetBottomSheetDialog
import org.melvorix.make_bet.impl.presentation.fragment.MakeBetSimplePageFragment
import org.melvorix.makebet.api.ui.views.BetInput
import org.melvorix.popular.impl.presentation.popular_screen.PopularFragment
import org.melvorix.popular.impl.presentation.popular_screen.PopularScreen
import org.melvorix.popular.impl.presentation.popular_screen.models.PopularScreenTab
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner

/** From the start: an outcome tapped on a popular event opens the make-bet sheet, whose bet takes the stake. */
@RunWith(RobolectricTestRunner::class)
class MakeBetSheetFromStartTest {

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    @Test
    fun anOutcomeTapOpensTheSheetAndItsBetTakesTheStake() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val main = AppDriver.currentScreen(activity)!!
        val app = activity.appComponent()
        app.tokenRefresher().token = "make-bet-${System.nanoTime()}"
        val money = { runBlocking { app.balanceRepository().accounts().first { !it.bonus }.money } }
        val before = money()

        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(PopularScreen()) }
        AppDriver.waitFor { main.all().any { it is PopularFragment && it.isResumed } }
        val popular = main.all().filterIsInstance<PopularFragment>().single()
        popular.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(PopularScreenTab.SPORT.ordinal)!!.select()
        AppDriver.waitFor { popular.all().any { f -> f.view?.findViewById<RecyclerView>(R.id.recycler)?.adapter is PopularSportTabAdapter } }
        val sportTab = popular.all().first { it.view?.findViewById<RecyclerView>(R.id.recycler)?.adapter is PopularSportTabAdapter }
        val recycler = sportTab.requireView().findViewById<RecyclerView>(R.id.recycler)
        val adapter = recycler.adapter as PopularSportTabAdapter
        AppDriver.waitFor { adapter.items.any { it is PopularSportGameUiItem } }
        val position = adapter.items.indexOfFirst { it is PopularSportGameUiItem }
        val row = adapter.createViewHolder(recycler, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        val bets = row.findViewById<TextView>(R.id.bets)
        (bets.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).first().onClick(bets) }

        AppDriver.waitFor { sportTab.all().any { it is MakeBetSimplePageFragment && it.view != null } }
        val sheet = sportTab.all().filterIsInstance<MakeBetBottomSheetDialog>().single()
        AppDriver.waitFor { sheet.binding.tabLayout.visibility == View.VISIBLE }
        assertEquals(2, sheet.binding.tabLayout.tabCount)
        val page = sheet.all().filterIsInstance<MakeBetSimplePageFragment>().single().requireView()
        val input = page.findViewById<BetInput>(R.id.betInput)
        input.viewBinding.sumField.setText("10")
        assertTrue(input.viewBinding.possibleWin.text.isNotEmpty())
        input.viewBinding.makeBetButton.performClick()

        AppDriver.waitFor { page.findViewById<TextView>(R.id.message).text.isNotEmpty() }
        assertEquals(before - 10, money(), 1e-9)
    }
}
