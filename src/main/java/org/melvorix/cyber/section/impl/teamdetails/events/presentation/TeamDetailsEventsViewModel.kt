/*
 * Loads a team's games on creation and exposes them as a GameCardState flow: Loading, the cards,
 * or an Error holding the Lottie config. Card taps become one-off events on a separate shared
 * flow. lottieButtonState is shared between the refresh path and showEmptyView: onRefreshClick
 * sets the countdown state before loading, showEmptyView reads it when a load ends, and
 * onEmptyViewAction sets it back.
 */
package org.melvorix.cyber.section.impl.teamdetails.events.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import gamecard.GameCardEvent
import gamecard.GameCardUiModel
import gamecard.GameCardViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import lottiesets.getLottieSet
import org.melvorix.cyber.game.core.presentation.GameCardState
import org.melvorix.cyber.section.api.teamdetails.presentation.TeamDetailsParams
import org.melvorix.ui_common.utils.launchSafe
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieButtonState
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import qd.AppDispatchers
import teamorganization.TeamGamesUseCase
import uikit.R

/**
 * A team's games as game cards. A load that finds none, or fails, shows the empty view; its
 * refresh loads again with a countdown on the button of the next empty view, which ends once the
 * view reports its countdown over. A card opens its game's page.
 */
class TeamDetailsEventsViewModel @AssistedInject constructor(
    @Suppress("UNUSED_PARAMETER") @Assisted savedStateHandle: SavedStateHandle,
    private val params: TeamDetailsParams,
    private val teamGamesUseCase: TeamGamesUseCase,
    private val dispatchers: AppDispatchers,
    private val lottieConfigurator: LottieConfigurator,
) : BaseViewModel(), GameCardViewModel {

    private val state = MutableStateFlow<GameCardState>(GameCardState.Loading)
    /**
     * tryEmit never suspends. One event can wait in the buffer for a slow collector, and with no
     * collector subscribed the event is dropped.
     */
    private val gameCardEvents = MutableSharedFlow<GameCardEvent>(extraBufferCapacity = 1)
    /**
     * Read when the empty view is built, not when load starts, so its value at the end of the load
     * decides the countdown.
     */
    private var lottieButtonState = LottieButtonState.DEFAULT_ERROR
    private var loadJob: Job? = null

    init {
        load()
    }

    fun getContentState(): Flow<GameCardState> = state

    override fun gameCardEvents(): Flow<GameCardEvent> = gameCardEvents

    override fun onGameClick(item: GameCardUiModel) {
        // Only the event's id travels in the OpenCyberGame event.
        gameCardEvents.tryEmit(GameCardEvent.OpenCyberGame(item.event.id))
    }

    fun onRefreshClick() {
        lottieButtonState = LottieButtonState.TIMER_ERROR
        load()
    }

    /** The empty view's countdown is over: the next one shows none. */
    fun onEmptyViewAction() {
        lottieButtonState = LottieButtonState.DEFAULT_ERROR
    }

    private fun load() {
        // Cancelling the previous load keeps an older request from overwriting the state of a
        // newer one after a quick second refresh.
        loadJob?.cancel()
        state.value = GameCardState.Loading
        loadJob = viewModelScope.launchSafe(
            dispatcher = dispatchers.io,
            onError = { showEmptyView(R.string.data_retrieval_error, R.string.try_again_text) },
            block = {
                val games = teamGamesUseCase(params.sportSection, params.teamId)
                if (games.isEmpty()) {
                    // An empty result uses the no-data texts and a failure uses the retrieval
                    // error texts; both keep retry wired to onRefreshClick.
                    showEmptyView(R.string.data_is_missing, R.string.refresh_data)
                } else {
                    // Each game becomes one card, in the order the use case returns them.
                    state.value = GameCardState.Items(games.map(::GameCardUiModel))
                }
            },
        )
    }

    private fun showEmptyView(title: Int, message: Int) {
        state.value = GameCardState.Error(
            lottieConfigurator.getLottieConfig(
                lottieConfigModel = getLottieSet(params.sportSection),
                errorBadgetTextRes = title,
                errorMessageTextRes = message,
                onRetry = ::onRefreshClick,
                showTimerSec = lottieButtonState.countdownTime,
            ),
        )
    }
}
