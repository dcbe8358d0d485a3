/*
 * Holds the team details page's current tab and its segment titles. The tab index lives in
 * SavedStateHandle, so a re-created view model starts on the last tab chosen, and on the first tab
 * otherwise.
 */
package org.melvorix.cyber.section.impl.teamdetails.root_container.presentation

import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.melvorix.client1.R
import org.melvorix.cyber.section.api.teamdetails.presentation.TeamDetailsParams
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewmodel.core.BaseViewModel

/** The team details page's tabs, in the order of its segments. */
enum class TeamDetailsScreenTypeState(@StringRes val title: Int) {
    EVENTS(R.string.cyber_team_events),
    INFORMATION(R.string.cyber_team_information),
    TEAM(R.string.cyber_team_lineup),
}

/** The team details page: its segments (the tabs' titles) and the tab shown, kept across re-creation. */
class TeamDetailsViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val params: TeamDetailsParams,
    private val router: OneXRouter,
) : BaseViewModel() {

    /**
     * The saved index picks the enum entry by position, so it must be between 0 and 2; with
     * nothing saved it is 0, which is EVENTS.
     */
    private val screenType = MutableStateFlow(TeamDetailsScreenTypeState.entries[savedStateHandle.get<Int>(KEY_POSITION) ?: 0])

    fun getScreenTypeState(): Flow<TeamDetailsScreenTypeState> = screenType

    /**
     * Emits the three titles once, in enum order, which is the order of the segments.
     */
    fun getSegments(): Flow<List<Int>> = flowOf(TeamDetailsScreenTypeState.entries.map { it.title })

    fun onSegmentSelected(position: Int) {
        // Written to the handle so the next view model created from it restores this tab.
        savedStateHandle[KEY_POSITION] = position
        screenType.value = TeamDetailsScreenTypeState.entries[position]
    }

    fun getTeamName(): String = params.teamName

    fun onBackClick() = router.exit()

    private companion object {
        const val KEY_POSITION = "team_details_position"
    }
}
