/*
 * Loads a team's facts on creation and exposes them as a GameState flow: Loading, Content with one
 * row per known fact, or an Error holding the Lottie config. rows turns the use case's
 * TeamInformation into title and value rows styled for the list. The retry countdown works through
 * lottieButtonState: onRefreshClick sets it before loading, showError reads it when a load fails,
 * and onErrorAction sets it back.
 */
package org.melvorix.cyber.section.impl.teamdetails.information.presentation

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import lottiesets.getLottieSet
import org.melvorix.client1.R
import org.melvorix.cyber.game.core.presentation.GameState
import org.melvorix.cyber.section.api.teamdetails.presentation.TeamDetailsParams
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.playerinfo.PlayerInfoFieldUiModel
import org.melvorix.ui_common.utils.launchSafe
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieButtonState
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import qd.AppDispatchers
import resources.ResourceManager
import teamorganization.TeamInformation
import teamorganization.TeamInformationUseCase

/**
 * A team's facts as rows (its name, country, players, transfers, first transfer; an unknown one
 * is left out). A failed load shows the error view, whose refresh loads again with a countdown on
 * the button of the next error view, which ends once the view reports its countdown over.
 */
class TeamDetailsInformationViewModel @Inject constructor(
    private val params: TeamDetailsParams,
    private val teamInformationUseCase: TeamInformationUseCase,
    private val dispatchers: AppDispatchers,
    private val resourceManager: ResourceManager,
    private val lottieConfigurator: LottieConfigurator,
) : BaseViewModel() {

    private val state = MutableStateFlow<GameState>(GameState.Loading)
    /**
     * Its countdownTime is read when the error view is built, so whichever refresh or reset came
     * last before the failure decides the countdown.
     */
    private var lottieButtonState = LottieButtonState.DEFAULT_ERROR
    private var loadJob: Job? = null

    init {
        load()
    }

    fun getState(): Flow<GameState> = state

    fun onRefreshClick() {
        lottieButtonState = LottieButtonState.TIMER_ERROR
        load()
    }

    /** The error view's countdown is over: the next one shows none. */
    fun onErrorAction() {
        lottieButtonState = LottieButtonState.DEFAULT_ERROR
    }

    private fun load() {
        // A new load cancels the previous one so a stale result cannot replace a newer state.
        loadJob?.cancel()
        state.value = GameState.Loading
        loadJob = viewModelScope.launchSafe(
            dispatcher = dispatchers.io,
            onError = { showError() },
            block = { state.value = GameState.Content(rows(teamInformationUseCase(params.sportSection, params.teamId))) },
        )
    }

    private fun rows(information: TeamInformation): List<PlayerInfoFieldUiModel> {
        // Facts go in a fixed order: name, country, players, transfers, since. Name, country and
        // since become empty when null and are then dropped by the filter.
        val fields = listOf(
            R.string.cyber_team_name to information.name.orEmpty(),
            R.string.cyber_team_country to information.country.orEmpty(),
            R.string.cyber_team_players to information.players.toString(),
            R.string.cyber_team_transfers to information.transfers.toString(),
            R.string.cyber_team_since to information.since.orEmpty(),
        ).filter { it.second.isNotEmpty() }
        // lastIndex is taken from the filtered list, so the last shown row gets the closing
        // background. For example, with no country and no since date the three rows are name,
        // players and transfers, and transfers gets the last background.
        return fields.mapIndexed { index, (title, value) ->
            val background = if (index == fields.lastIndex) {
                R.drawable.cybergames_team_details_last_info_field_bg
            } else {
                R.drawable.cybergames_team_details_info_field_bg
            }
            // The title string is resolved here, so the row holds text, not a resource id.
            PlayerInfoFieldUiModel(resourceManager.getString(title), value, background)
        }
    }

    private fun showError() {
        state.value = GameState.Error(
            lottieConfigurator.getLottieConfig(
                lottieConfigModel = getLottieSet(params.sportSection),
                errorBadgetTextRes = R.string.data_retrieval_error,
                errorMessageTextRes = R.string.try_again_text,
                onRetry = ::onRefreshClick,
                showTimerSec = lottieButtonState.countdownTime,
            ),
        )
    }
}
