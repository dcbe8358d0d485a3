/*
 * Loads a team's organization (its members and lineup) and turns it into a GameState that the
 * screen reads through getState. Loading starts each time the connection observer reports a
 * connection and runs on the IO dispatcher. Losing the connection cancels the load. teamMembers,
 * lineup and selectedPlayerIds are cached here, so toggling a selection rebuilds the content
 * without a new request. Error and empty screens offer restartFetch as their retry action.
 */
package org.melvorix.cyber.section.impl.teamdetails.team_details.presentation

import androidx.lifecycle.viewModelScope
import dispatchers.AppDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import lottiesets.getLottieSet
import org.melvorix.cyber.game.core.presentation.GameState
import org.melvorix.cyber.section.api.teamdetails.presentation.TeamDetailsParams
import org.melvorix.cyber.section.impl.transferplayer.presentation.uimodel.PlayerTransferModel
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.flows.ActionFlow
import org.melvorix.ui_common.utils.flows.createActionFlow
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.utils.launchSafe
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieButtonState
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resourcemanager.ResourceManager
import teammodels.LineupItem
import teammodels.TeamPlayerInfo
import teamorganization.TeamOrganizationUseCase
import transfermapping.toPlayerTransferModel
import transferuimodels.TeamTransferUiModel
import uikit.R

class TeamDetailsTeamViewModel(
    private val params: TeamDetailsParams,
    private val getTeamOrganizationUseCase: TeamOrganizationUseCase,
    private val dispatchers: AppDispatchers,
    private val errorHandler: ErrorHandler,
    private val resourceManager: ResourceManager,
    private val lottieConfigurator: LottieConfigurator,
    private val connectionObserver: ConnectionObserver,
) : BaseViewModel() {

    /**
     * Stays Empty until the first load, empty result or error replaces it.
     */
    private val state = MutableStateFlow<GameState>(GameState.Empty)
    /**
     * Together with lineup, this caches the last loaded organization so that selection toggles and
     * connection loss can reuse it.
     */
    private var teamMembers: List<TeamPlayerInfo> = emptyList()
    /**
     * The next error or empty screen reads its countdown from here; the field then resets to
     * DEFAULT_ERROR, so a TIMER_ERROR set by restartFetch affects only one screen.
     */
    private var lottieButtonState: LottieButtonState = LottieButtonState.DEFAULT_ERROR
    /**
     * One extra buffer slot with DROP_OLDEST means a newer transfer event replaces one still
     * waiting for a collector instead of queuing behind it.
     */
    private val transferFlow: ActionFlow<PlayerTransferModel> = createActionFlow(
        viewModelScope,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private var lineup: List<LineupItem> = emptyList()
    /**
     * Each id is held at most once, because togglePlayerSelection adds an id only when it is
     * absent.
     */
    private val selectedPlayerIds = mutableListOf<Long>()

    val transferEvents: Flow<PlayerTransferModel> get() = transferFlow

    private var fetchJob: Job? = null
    private var connectionJob: Job? = null

    init {
        observeConnection()
    }

    fun getState(): Flow<GameState> = state

    /**
     * For example, starting from [5], toggling 5 gives [] and then toggling 7 gives [7]; every
     * toggle redraws the content from the cached lists.
     */
    fun togglePlayerSelection(playerId: Long) {
        synchronized(selectedPlayerIds) {
            if (selectedPlayerIds.contains(playerId)) {
                selectedPlayerIds.remove(playerId)
            } else {
                selectedPlayerIds.add(playerId)
            }
        }
        updateContent()
    }

    fun onTransferClick(transferUiModel: TeamTransferUiModel) {
        viewModelScope.launch {
            transferFlow.emit(
                toPlayerTransferModel(
                    transferUiModel,
                    params.sportSection,
                ),
            )
        }
    }

    private fun fetchData() {
        // Repeated connected signals while a request is still running do not start parallel loads.
        if (fetchJob?.isActive == true) return

        fetchJob?.cancel()
        state.value = GameState.Loading
        fetchJob = viewModelScope.launchSafe(
            dispatcher = dispatchers.io,
            onError = { error ->
                errorHandler.handle(error) { _, _ ->
                    showErrorState()
                }
            },
            block = {
                val organization = getTeamOrganizationUseCase(params.sportSection, params.teamId)
                teamMembers = organization.members
                lineup = organization.lineup
                if (teamMembers.isEmpty() && lineup.isEmpty()) {
                    showEmptyState()
                } else {
                    updateContent()
                }
            },
        )
    }

    // Loads data whenever the connection is available and reacts to its loss otherwise.
    private fun observeConnection() {
        if (connectionJob?.isActive == true) return
        connectionJob = connectionObserver.observe()
            .onEach { isConnected ->
                if (isConnected) {
                    fetchData()
                } else {
                    onConnectionLost()
                }
            }
            .launchIn(viewModelScope + dispatchers.default)
    }

    /**
     * The cancel is required because fetchData returns early while the old job is still active.
     */
    private fun restartFetch() {
        lottieButtonState = LottieButtonState.TIMER_ERROR
        fetchJob?.cancel()
        fetchData()
    }

    private fun showEmptyState() {
        state.value = GameState.Error(
            lottieConfigurator.getLottieConfig(
                lottieConfigModel = getLottieSet(params.sportSection),
                errorBadgetTextRes = R.string.data_is_missing,
                errorMessageTextRes = R.string.refresh_data,
                onRetry = ::restartFetch,
                showTimerSec = lottieButtonState.countdownTime,
            ),
        )
        // This reset means only the first screen after a retry shows the timer.
        lottieButtonState = LottieButtonState.DEFAULT_ERROR
    }

    private fun showErrorState() {
        state.value = GameState.Error(
            lottieConfigurator.getLottieConfig(
                lottieConfigModel = getLottieSet(params.sportSection),
                errorBadgetTextRes = R.string.data_retrieval_error,
                errorMessageTextRes = R.string.try_again_text,
                onRetry = ::restartFetch,
                showTimerSec = lottieButtonState.countdownTime,
            ),
        )
        lottieButtonState = LottieButtonState.DEFAULT_ERROR
    }

    private fun onConnectionLost() {
        // When data is already cached it stays on screen; the error appears only if nothing has
        // been loaded yet.
        if (fetchJob?.isActive == true) fetchJob?.cancel()
        if (teamMembers.isEmpty() && lineup.isEmpty()) {
            showErrorState()
        }
    }

    private fun updateContent() {
        // Called after a successful load and after every selection toggle, with the current
        // selection applied.
        val uiModel = buildTeamDetailsItems(
            resourceManager,
            synchronized(selectedPlayerIds) { selectedPlayerIds.toList() },
            teamMembers,
            lineup,
        )
        state.value = GameState.Content(uiModel)
    }
}
