/*
 * Walks from app launch through the Menu tab and the settings toolbar action to the Tips list,
 * then taps a tip and waits for the screen it opens. The shown helper waits until a resumed
 * fragment of the wanted type exists in the tree under main, optionally one that contains some
 * text. tapRow clicks the list row that holds a text. Both helpers depend on main, which openTips
 * sets, so every test calls openTips first.
 */
package org.melvorix.onboarding_section

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvorix.settings.impl.presentation.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.bet_constructor.impl.bets.presentation.BetConstructorBetsFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.cyber.section.impl.section.presentation.CyberSectionFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.presentation.container.MainMenuContainerFragment
import org.melvorix.onboarding_section.impl.presentation.OnboardingSectionsFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.components.cells.middle.CellMiddleTitle
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The tips list, from the start: Menu tab → settings → Tips, a section tapped opens its part of the app. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class OnboardingSectionsTest {

    /**
     * Set in openTips. Every fragment search starts from here.
     */
    private lateinit var main: Fragment

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Waits until some resumed T exists, optionally one whose view contains text, and then
     * requires exactly one resumed T.
     */
    private inline fun <reified T : Fragment> shown(text: String? = null): T {
        AppDriver.waitFor { main.all().any { it is T && it.isResumed && (text == null || findText(it.requireView(), text).isNotEmpty()) } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    /** Taps the list row holding [text]. */
    private fun Fragment.tapRow(text: String) {
        // single() throws if the text is missing or appears more than once in the fragment's view.
        var row: View = findText(requireView(), text).single()
        // Climbs to the ancestor that is a direct child of a RecyclerView, which is the row that
        // takes the click.
        while (row.parent !is RecyclerView) row = row.parent as View
        // Clears the click debounce so that a tap made shortly before cannot swallow this click.
        resetDebounce()
        row.performClick()
        AppDriver.settle(300)
    }

    private fun openTips() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        main = AppDriver.currentScreen(activity)!!
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu())
        // Triggers the toolbar's settings item directly through its menu, without finding the view
        // on screen.
        shown<MainMenuContainerFragment>().requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.settings, 0)
        shown<SettingsFragment>("Tips").tapRow("Tips")
    }

    @Test
    fun tipsFromSettingsListTheSectionsAndOpenTheBetConstructor() {
        openTips()
        val tips = shown<OnboardingSectionsFragment>("Bet constructor")
        val rows = tips.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Reads only the rows attached to the list, so all eight must fit on the configured 1400dp
        // screen to appear in this order.
        assertEquals(listOf("Settings", "Bet constructor", "Financial bets", "Coupon", "Esports", "Match page", "Insights", "SwipeX"),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<CellMiddleTitle>(R.id.title).getTitle().toString() })
        tips.tapRow("Bet constructor")
        shown<BetConstructorBetsFragment>()
    }

    @Test
    fun theEsportsTipOpensTheCyberSection() {
        openTips()
        shown<OnboardingSectionsFragment>("Esports").tapRow("Esports")
        shown<CyberSectionFragment>("Calendar")
    }
}
