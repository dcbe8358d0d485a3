/*
 * Keeps the team details page's segmented control and fragment container in step with the selected
 * tab. showScreen records the tab and swaps the container's fragment, and setupSegments rebuilds
 * the segments for a new view and applies the recorded position. saveState and restoreState carry
 * that position across re-creation. segmentedGroup is only held between setupSegments and
 * clearSegments.
 */
package org.melvorix.cyber.section.impl.teamdetails.root_container.presentation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import databinding.CybergamesTeamDetailsMainFragmentBinding
import org.melvorix.cyber.section.api.teamdetails.presentation.TeamDetailsParams
import org.melvorix.cyber.section.impl.teamdetails.events.presentation.TeamDetailsEventsFragment
import org.melvorix.cyber.section.impl.teamdetails.information.presentation.TeamDetailsInformationFragment
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.TeamDetailsTeamFragment
import org.melvorix.uikit.components.segmentedcontrol.SegmentedGroup
import org.melvorix.uikit.components.segmentedcontrol.SegmentedItem

/** The page's content: the segments and the shown tab's screen in the container. */
class TeamDetailsMainFragmentContentDelegate {

    private var selectedPosition = 0
    private var segmentedGroup: SegmentedGroup? = null

    fun showScreen(containerId: Int, fragmentManager: FragmentManager, state: TeamDetailsScreenTypeState, params: TeamDetailsParams) {
        selectedPosition = state.ordinal
        // Before setupSegments the group is null, so only selectedPosition is kept and
        // setupSegments applies it later.
        segmentedGroup?.selectedPosition = state.ordinal
        val tag = state.name
        // The enum's name is the tag, so a re-emitted tab, or one the fragment manager restored,
        // is not replaced and keeps its state.
        if (fragmentManager.findFragmentById(containerId)?.tag == tag) return
        fragmentManager.beginTransaction().replace(containerId, state.screen(params), tag).commit()
    }

    fun setupSegments(binding: CybergamesTeamDetailsMainFragmentBinding, segments: List<Int>, onSegmentSelected: (Int) -> Unit) {
        val group = binding.content.segmentedGroup
        // Clearing first keeps a repeated setup from adding the segments twice.
        clearSegments(group)
        segments.forEach { title -> group.addItem(SegmentedItem().apply { setTitle(group.context.getString(title)) }) }
        group.selectedPosition = selectedPosition
        // The listener is attached after the position is set, so that setting is not passed to
        // onSegmentSelected.
        group.setOnSegmentSelectedListener(onSegmentSelected)
        segmentedGroup = group
    }

    fun clearSegments(segmentedGroup: SegmentedGroup) {
        segmentedGroup.setOnSegmentSelectedListener(null)
        segmentedGroup.removeAllViews()
        this.segmentedGroup = null
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle keeps the current position, and a bundle without the key gives 0.
        selectedPosition = savedInstanceState?.getInt(KEY_SELECTED) ?: selectedPosition
    }

    fun saveState(outState: Bundle) {
        outState.putInt(KEY_SELECTED, selectedPosition)
    }

    private fun TeamDetailsScreenTypeState.screen(params: TeamDetailsParams): Fragment = when (this) {
        TeamDetailsScreenTypeState.EVENTS -> TeamDetailsEventsFragment.newInstance(params)
        TeamDetailsScreenTypeState.INFORMATION -> TeamDetailsInformationFragment.newInstance()
        TeamDetailsScreenTypeState.TEAM -> TeamDetailsTeamFragment.newInstance()
    }

    private companion object {
        const val KEY_SELECTED = "team_details_selected_segment"
    }
}
