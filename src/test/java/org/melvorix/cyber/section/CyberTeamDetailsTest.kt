/*
 * Exercises the team page. openPage launches the app with its server, pushes CyberTeamScreen onto
 * the Menu tab's router and waits for a resumed page whose arguments carry the wanted team id.
 * openTeam goes on to the lineup tab and returns its child fragment, found through the parent's
 * arguments. Matching by id matters because tapping a team in the transfers sheet opens a second
 * page, for another team, on top of the first. The tests cover lineup details and transfers, empty
 * lineups and events, event cards and information facts.
 */
package org.melvorix.cyber.section

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.allFragments
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.cyber.section.api.teamdetails.presentation.CyberTeamScreen
import org.melvorix.cyber.game.impl.presentation.CyberGameFragment
import org.melvorix.cyber.section.api.teamdetails.presentation.TeamDetailsParams
import org.melvorix.cyber.section.impl.teamdetails.root_container.presentation.TeamDetailsMainFragment
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.TeamDetailsTeamFragment
import org.melvorix.cyber.section.impl.transferplayer.presentation.PlayerTransferDialogFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.components.segmentedcontrol.SegmentedGroup
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A cyber team's page (its events, information and lineup tabs; the lineup's transfers) opened
 * through the Menu tab's router, as the transfers sheet opens a team.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CyberTeamDetailsTest {

    /**
     * Returns the resumed page for teamId; every test passes 1 as CyberTeamScreen's first
     * argument.
     */
    private fun openPage(teamId: Long, name: String): TeamDetailsMainFragment {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(CyberTeamScreen(1, teamId, name)) }
        AppDriver.waitFor { page(activity, teamId) != null }
        return page(activity, teamId)!!
    }

    /** The page's tab at [position] (events, information, lineup) tapped. */
    private fun TeamDetailsMainFragment.openTab(position: Int) {
        // Waits for the segment because the tabs are built after the view; tapping a missing
        // segment would throw on the double-bang.
        val segments = requireView().findViewById<SegmentedGroup>(R.id.segmentedGroup)
        AppDriver.waitFor { segments.getSegment(position) != null }
        segments.getSegment(position)!!.tap()
    }

    private fun openTeam(teamId: Long, name: String): TeamDetailsTeamFragment {
        val page = openPage(teamId, name)
        // Position 2 is the lineup tab.
        page.openTab(2)
        AppDriver.waitFor { team(page.requireActivity(), teamId) != null }
        return team(page.requireActivity(), teamId)!!
    }

    /**
     * getSerializable with one argument is deprecated on newer Android versions, hence the
     * suppression; the cast fails if another type is stored under the key.
     */
    @Suppress("DEPRECATION")
    private fun page(activity: FragmentActivity, teamId: Long) = allFragments(activity.supportFragmentManager.fragments)
        .filterIsInstance<TeamDetailsMainFragment>()
        .firstOrNull { it.isResumed && (it.requireArguments().getSerializable(TeamDetailsParams.KEY) as TeamDetailsParams).teamId == teamId }

    /**
     * Reads the id from the parent page's arguments, since the lineup fragment is the page's
     * child; requireParentFragment throws for a fragment without a parent.
     */
    @Suppress("DEPRECATION")
    private fun team(activity: FragmentActivity, teamId: Long) = allFragments(activity.supportFragmentManager.fragments)
        .filterIsInstance<TeamDetailsTeamFragment>()
        .firstOrNull { it.isResumed && (it.requireParentFragment().requireArguments().getSerializable(TeamDetailsParams.KEY) as TeamDetailsParams).teamId == teamId }

    private fun View.texts(text: String) = findText(this, text)

    @Test
    fun aLineupPlayerTappedShowsAndHidesTheirDetails() {
        val view = openTeam(101, "Natus Vincere").requireView()
        // Both players of team 101's lineup must be listed before the tap.
        AppDriver.waitFor { view.texts("s1mple").isNotEmpty() && view.texts("b1t").isNotEmpty() }
        (view.texts("s1mple").first().parent as View).tap()
        // The first tap expands the row with the player's nationality and role.
        AppDriver.waitFor { view.texts("Nationality").isNotEmpty() && view.texts("AWP").isNotEmpty() }
        (view.texts("s1mple").first().parent as View).tap()
        // A second tap on the same row folds the details away again.
        AppDriver.waitFor { view.texts("AWP").isEmpty() }
    }

    @Test
    fun aTransferOpensThePlayersMovesWhoseTeamNameOpensThatTeam() {
        val fragment = openTeam(101, "Natus Vincere")
        // Waits for the transfer row, found by its date text, then taps that row.
        AppDriver.waitFor { fragment.requireView().texts("2023-09-01").isNotEmpty() }
        (fragment.requireView().texts("2023-09-01").first().parent as View).tap()
        // The sheet opens in the team fragment's child manager; waiting for its view keeps
        // requireView from throwing.
        AppDriver.waitFor { fragment.childFragmentManager.fragments.any { it is PlayerTransferDialogFragment && it.view != null } }
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<PlayerTransferDialogFragment>().single().requireView()
        // The sheet must list the player's full name and three moves involving Free agents.
        AppDriver.waitFor { sheet.texts("Oleksandr Kostyliev").isNotEmpty() && sheet.texts("Free agents").size == 3 }
        // Tapping the first Free agents name opens that team's page, id 104, which the id-matching
        // lookup then finds.
        sheet.texts("Free agents").first().tap()
        AppDriver.waitFor { page(fragment.requireActivity(), 104) != null }
    }

    @Test
    fun aTeamWithoutPlayersShowsTheEmptyView() {
        // Team 103 has no players, so the lineup shows the empty animation.
        val view = openTeam(103, "Virtus.pro").requireView()
        AppDriver.waitFor { view.findViewById<View>(R.id.lottieEmptyView).isVisible }
    }

    @Test
    fun theEventsTabShowsTheTeamsGamesWhoseCardOpensTheGame() {
        val page = openPage(101, "Natus Vincere")
        val view = page.requireView()
        // The events tab is the default one, so no tab is tapped before checking its game card.
        AppDriver.waitFor { view.texts("NAVI — FaZe").isNotEmpty() && view.texts("BLAST Premier").isNotEmpty() }
        (view.texts("NAVI — FaZe").first().parent as View).tap()
        AppDriver.waitFor { allFragments(page.requireActivity().supportFragmentManager.fragments).any { it is CyberGameFragment && it.isResumed } }
    }

    @Test
    fun theInformationTabShowsTheTeamsFacts() {
        val page = openPage(101, "Natus Vincere")
        // Position 1 is the information tab.
        page.openTab(1)
        val view = page.requireView()
        AppDriver.waitFor { view.texts("Country").isNotEmpty() && view.texts("Ukraine").isNotEmpty() && view.texts("2019-01-10").isNotEmpty() }
    }

    @Test
    fun aTeamWithoutGamesShowsTheEmptyEventsView() {
        val view = openPage(102, "Team Spirit").requireView()
        // Safe call because the empty view may not be in the hierarchy yet; the check passes only
        // once it exists and is visible.
        AppDriver.waitFor { view.findViewById<View>(R.id.lottieEmptyView)?.isVisible == true }
    }
}
