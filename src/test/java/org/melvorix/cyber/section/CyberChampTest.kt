/*
 * Drives the championship page end to end. open launches the app with its server, waits for the
 * main screen, pushes the page onto the Menu tab's router and waits until the page fragment is
 * resumed. Each test then polls the page's views through findText and view ids, so every check
 * waits for loaded data instead of asserting once. The three cases are a real championship whose
 * card leads to the game screen, a virtual one whose markets fold and whose description tab is
 * empty, and an unknown id that keeps the passed title.
 */
package org.melvorix.cyber.section

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.allFragments
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.cyber.game.impl.presentation.CyberGameFragment
import org.melvorix.cyber.section.api.champ.presentation.CyberChampParams
import org.melvorix.cyber.section.impl.champ.presentation.main.CyberChampMainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.ui_common.router.AppScreen
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.components.segmentedcontrol.SegmentedGroup
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A cyber championship's page (header, tabs, its events as game cards). The section's championship
 * list opens it (CyberSectionTest); here it is opened on the Menu tab's router for given championships.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CyberChampTest {

    /**
     * Wraps the prepared params into a router screen so the test can push the page on any tab's
     * router without going through the section's list.
     */
    private class ChampPage(private val params: CyberChampParams) : AppScreen() {
        override fun createFragment(factory: FragmentFactory): Fragment = CyberChampMainFragment.newInstance(params)
    }

    /**
     * Returns only once the page is resumed, because later steps call requireView on it, which
     * throws before the view exists.
     */
    private fun open(champId: Long, page: Int, subSportId: Long, title: String): CyberChampMainFragment {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        // The page argument fills both the second and fourth positions and the third is fixed at
        // zero; title is what the toolbar shows until data replaces it.
        val params = CyberChampParams(champId, page, 0, page, title, subSportId)
        // The lambda runs against the Menu tab's own router, so the page stacks above that tab's
        // root instead of replacing the bottom-bar screen.
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(ChampPage(params)) }
        AppDriver.waitFor { page(activity) != null }
        return page(activity)!!
    }

    /**
     * Searches nested fragments too; filtering on isResumed skips a page still being created or
     * torn down, and null tells waitFor to keep polling.
     */
    private fun page(activity: FragmentActivity) =
        allFragments(activity.supportFragmentManager.fragments).filterIsInstance<CyberChampMainFragment>().firstOrNull { it.isResumed }

    private fun View.texts(text: String) = findText(this, text)

    /** The outcomes shown on the card of [teams]; null while there is no such card. */
    private fun View.cardBets(teams: String): String? =
        texts(teams).firstOrNull()?.let { (it.parent as View).findViewById<TextView>(R.id.bets).text.toString() }

    @Test
    fun theChampsPageShowsItsHeaderTabsAndGamesWhoseCardOpensTheGame() {
        // The passed title TI differs from the one awaited below, so the wait shows that the
        // toolbar took the loaded title.
        val page = open(702, 1, 2, "TI")
        val view = page.requireView()
        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        AppDriver.waitFor { toolbar.title == "The International" && toolbar.subtitle == "Dota 2" }
        val tabs = view.findViewById<SegmentedGroup>(R.id.segmentedGroup)
        // Segment 1 existing means at least two tabs were built.
        AppDriver.waitFor { tabs.getSegment(1) != null && view.texts("Results").isNotEmpty() }
        AppDriver.waitFor { view.texts("Team Spirit — OG").isNotEmpty() && view.texts("Tundra — Gaimin Gladiators").isNotEmpty() }
        // Live and Line headers are shown, while no Description text appears on this page.
        assert(view.texts("Live").isNotEmpty() && view.texts("Line").isNotEmpty() && view.texts("Description").isEmpty())
        // For this championship the fold button stays hidden and the card still lists outcomes.
        assert(!view.findViewById<View>(R.id.expandMarkets).isVisible && !view.cardBets("Tundra — Gaimin Gladiators").isNullOrEmpty())
        (view.texts("Team Spirit — OG").first().parent as View).tap()
        // The tap goes to the title's parent, the card row; the game fragment is searched across
        // the whole activity because it opens outside the page.
        AppDriver.waitFor { allFragments(page.requireActivity().supportFragmentManager.fragments).any { it is CyberGameFragment && it.isResumed } }
    }

    @Test
    fun aVirtualChampsMarketsFoldByItsButtonAndItsDescriptionTabHasNoContent() {
        // Page 3 with subsport 0 is the virtual case, and its card starts with outcomes listed.
        val view = open(705, 3, 0, "FIFA").requireView()
        AppDriver.waitFor { !view.cardBets("Red — Blue").isNullOrEmpty() }
        view.findViewById<View>(R.id.expandMarkets).tap()
        // Folding leaves the card in place with an empty outcomes text, so the check is an empty
        // string and not null.
        AppDriver.waitFor { view.cardBets("Red — Blue") == "" }
        val tabs = view.findViewById<SegmentedGroup>(R.id.segmentedGroup)
        AppDriver.waitFor { tabs.getSegment(2) != null }
        tabs.getSegment(2)!!.tap()
        // Segment 2, the description tab, shows the empty animation and no game cards.
        AppDriver.waitFor { view.findViewById<View>(R.id.lottieEmptyView).isVisible && view.texts("Red — Blue").isEmpty() }
    }

    @Test
    fun anUnknownChampKeepsThePassedTitleAndShowsTheEmptyView() {
        // Id 999 loads nothing, so the toolbar keeps the passed title and the empty view appears.
        val view = open(999, 1, 1, "Unknown cup").requireView()
        AppDriver.waitFor { view.findViewById<View>(R.id.lottieEmptyView).isVisible }
        AppDriver.waitFor { view.findViewById<MaterialToolbar>(R.id.toolbar).title == "Unknown cup" }
    }
}
