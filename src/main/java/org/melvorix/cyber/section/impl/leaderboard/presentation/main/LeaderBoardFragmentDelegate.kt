/*
 * Keeps the leaderboard's selected tab index and mirrors it to a segmented control and a fragment
 * container. The host restores state first, then calls showScreen, which records the tab's
 * ordinal. setupTabs reads that index to preselect the segment, and saveState writes it back to
 * the bundle.
 */
package org.melvorix.cyber.section.impl.leaderboard.presentation.main

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import databinding.CybergamesFragmentLeaderboardBinding
import javax.inject.Inject
import org.melvorix.cyber.section.api.presentation.LeaderBoardScreenParams
import org.melvorix.cyber.section.impl.leaderboard.presentation.ranking.LeaderBoardCSRankingFragment
import org.melvorix.uikit.components.segmentedcontrol.SegmentedGroup
import org.melvorix.uikit.components.segmentedcontrol.SegmentedItem

/** The leaderboard's tabs and the shown tab's screen in the container. */
class LeaderBoardFragmentDelegate @Inject constructor() {

    private var selectedPosition = 0

    fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle keeps the current value, but a bundle without the key yields 0 from
        // getInt.
        selectedPosition = savedInstanceState?.getInt(KEY_SELECTED) ?: selectedPosition
    }

    fun showScreen(
        containerId: Int,
        screenParams: LeaderBoardScreenParams,
        fragmentManager: FragmentManager,
        screenTypeState: LeaderBoardScreenTypeState,
    ) {
        selectedPosition = screenTypeState.ordinal
        // The fragment is tagged with the enum name, so after recreation an already restored
        // screen of the same type is left in place.
        if (fragmentManager.findFragmentById(containerId)?.tag == screenTypeState.name) return
        val screen = when (screenTypeState) {
            LeaderBoardScreenTypeState.CS_RANKING -> LeaderBoardCSRankingFragment.newInstance()
        }
        fragmentManager.beginTransaction().replace(containerId, screen, screenTypeState.name).commit()
    }

    fun setupTabs(binding: CybergamesFragmentLeaderboardBinding, items: List<Int>, onSegmentClicked: (Int) -> Unit) {
        val group = binding.segmentedGroup
        // Clears the old segments and the listener first, so repeated calls don't stack items.
        release(group)
        items.forEach { title -> group.addItem(SegmentedItem().apply { setTitle(group.context.getString(title)) }) }
        // Set while no listener is attached, so preselecting does not report a click.
        group.selectedPosition = selectedPosition
        group.setOnSegmentSelectedListener(onSegmentClicked)
    }

    fun release(segmentedGroup: SegmentedGroup) {
        segmentedGroup.setOnSegmentSelectedListener(null)
        segmentedGroup.removeAllViews()
    }

    fun saveState(outState: Bundle) {
        outState.putInt(KEY_SELECTED, selectedPosition)
    }

    private companion object {
        const val KEY_SELECTED = "leaderboard_selected_tab"
    }
}
