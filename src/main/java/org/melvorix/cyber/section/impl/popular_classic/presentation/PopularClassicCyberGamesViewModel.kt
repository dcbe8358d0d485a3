/*
 * Loads the popular cyber games of one discipline, or of all, and exposes them as a ScreenUiState
 * flow. Every filter change goes through load, which cancels any running request, shows the
 * shimmer and then writes an empty, content or error state. disciplineId holds the current filter
 * between loads. Game card taps become OpenCyberGame events on a separate flow.
 */
package org.melvorix.cyber.section.impl.popular_classic.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import gamecard.GameCardEvent
import gamecard.GameCardUiModel
import gamecard.GameCardViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.melvorix.cyber.section.impl.popular_classic.data.PopularCyberGamesUseCase
import org.melvorix.cyber.section.impl.popular_classic.presentation.model.CyberDisciplineUiModel
import org.melvorix.cyber.section.impl.popular_classic.presentation.model.CyberDisciplinesHeaderUiModel
import org.melvorix.cyber.section.impl.popular_classic.presentation.model.ScreenUiState
import org.melvorix.ui_common.utils.launchSafely
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import qd.AppDispatchers
import uikit.R

/**
 * The Popular screen's esports tab: the disciplines over their popular games as game cards. A
 * discipline narrows the games to it (tapped again, or the disciplines' title, shows them all); a
 * card opens its game's page.
 */
class PopularClassicCyberGamesViewModel(
    @Suppress("UNUSED_PARAMETER") savedStateHandle: SavedStateHandle,
    private val popularCyberGamesUseCase: PopularCyberGamesUseCase,
    private val dispatchers: AppDispatchers,
    private val lottieConfigurator: LottieConfigurator,
) : BaseViewModel(), GameCardViewModel {

    private val state = MutableStateFlow<ScreenUiState>(ScreenUiState.Shimmer(true))
    /**
     * One spare slot, so tryEmit from a click succeeds without suspending; with no collector, the
     * event is dropped.
     */
    private val gameCardEvents = MutableSharedFlow<GameCardEvent>(extraBufferCapacity = 1)
    private var disciplineId = ALL
    /**
     * Kept so that a newer load cancels an older one, and a late response cannot overwrite the
     * newer filter's state.
     */
    private var loadJob: Job? = null

    init {
        load()
    }

    fun screenState(): Flow<ScreenUiState> = state

    override fun gameCardEvents(): Flow<GameCardEvent> = gameCardEvents

    override fun onGameClick(item: GameCardUiModel) {
        gameCardEvents.tryEmit(GameCardEvent.OpenCyberGame(item.event.id))
    }

    fun onItemClick(item: AdapterItem) {
        // Only resets when a filter is active; a header tap while showing all does not reload.
        if (item is CyberDisciplinesHeaderUiModel && disciplineId != ALL) {
            disciplineId = ALL
            load()
        }
    }

    fun handleDisciplineClick(discipline: CyberDisciplineUiModel) {
        // Toggle: tapping discipline 5 while 5 is selected sets ALL; tapping 7 sets 7.
        disciplineId = if (discipline.selected) ALL else discipline.id
        load()
    }

    /**
     * Also the retry action of the error state, so a retry reloads with whatever disciplineId
     * holds then.
     */
    private fun load() {
        loadJob?.cancel()
        state.value = ScreenUiState.Shimmer(true)
        loadJob = viewModelScope.launchSafely(
            dispatcher = dispatchers.io,
            block = {
                val popular = popularCyberGamesUseCase(disciplineId)
                state.value = if (popular.games.isEmpty()) {
                    // An empty game list gives the empty state even when disciplines were
                    // returned.
                    ScreenUiState.LottieEmptyState(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, R.string.data_is_missing))
                } else {
                    // Rows go header first, then disciplines, then games; selection is id
                    // equality, so with ALL (0) no discipline is bold unless one has subSportId 0.
                    ScreenUiState.Content(
                        listOf(CyberDisciplinesHeaderUiModel) +
                            popular.disciplines.map { CyberDisciplineUiModel(it.subSportId, it.name, it.subSportId == disciplineId) } +
                            popular.games.map(::GameCardUiModel),
                    )
                }
            },
            onError = {
                state.value = ScreenUiState.LottieEmpty(
                    lottieConfigurator.getLottieConfig(LottieSet.ERROR, R.string.data_retrieval_error, R.string.try_again_text, ::load),
                )
            },
        )
    }

    private companion object {
        const val ALL = 0L
    }
}
