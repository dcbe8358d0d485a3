package org.melvorix.cyber.section.impl.leaderboard.presentation.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.melvorix.cyber.section.api.presentation.LeaderBoardScreenParams
import org.melvorix.cyber.section.impl.R
import org.melvorix.ui_common.router.Router

/** The leaderboard's tabs: each a discipline's ranking ([subSportId]) under its [title]. */
enum class LeaderBoardScreenTypeState(val subSportId: Long, val title: Int) {
    CS_RANKING(1, R.string.cyber_leaderboard_cs_ranking),
}

/** The leaderboard page: its title, its tabs and the shown one (kept in the saved state), back. */
class LeaderBoardViewModel(
    private val savedStateHandle: SavedStateHandle,
    params: LeaderBoardScreenParams,
    private val router: Router,
) : ViewModel() {

    private val screenType = MutableStateFlow(
        savedStateHandle.get<LeaderBoardScreenTypeState>(KEY_SCREEN)
            ?: LeaderBoardScreenTypeState.entries.firstOrNull { it.subSportId == params.subSportId }
            ?: LeaderBoardScreenTypeState.CS_RANKING
    )

    fun getToolbarTitle(): Flow<Int> = flowOf(R.string.cyber_leaderboard)

    fun getScreenTypeState(): Flow<LeaderBoardScreenTypeState> = screenType

    fun getTabs(): Flow<List<Int>> = flowOf(LeaderBoardScreenTypeState.entries.map { it.title })

    fun onTabSelected(position: Int) {
        val state = LeaderBoardScreenTypeState.entries.getOrNull(position) ?: return
        savedStateHandle[KEY_SCREEN] = state
        screenType.value = state
    }

    fun onBackClicked() {
        router.exit()
    }

    private companion object {
        const val KEY_SCREEN = "leaderboard_screen"
    }
}

/** The name the page's code gives its view model. */
typealias DownloadVideoBackgroundEvent = LeaderBoardViewModel
