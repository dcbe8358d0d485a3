/*
 * Holds the three game tabs and the championship filter for one event and sport. The stream
 * scenario writes to the local stores, and init collects each store: every value first recomputes
 * the championship list, then goes to the tab's handler, which posts Content through
 * postContentState. The selected tab and championship are saved in SavedStateHandle and restored
 * at creation. A championship change or a card toggle posts the stored results again, so the
 * handlers filter them against the new selection.
 */
package org.melvorix.special_event.impl.alleventsgames.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import gamecard.GameCardClicks
import gamecard.GameCardViewModel
import javax.inject.Named
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import org.melvorix.domain.betting.api.models.result.HistoryGameItem
import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesStateModel
import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesStateModel.AllEventGamesContentStatusType
import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesType
import org.melvorix.special_event.impl.main.data.eventgames.EventGamesStreamsLocalDataSource
import org.melvorix.special_event.impl.main.domain.eventgames.SpecialEventsGamesScenario
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.utils.launchCatching
import resultgamecard.ResultGameCardUiModel
import resultgamecard.ResultGameCardViewModel
import retry.UpdateRetry3x3EnableUseCase
import sportgames.SportGameItem
import streamresult.StreamResult
import uimodel.AllEventGamesUiState

/**
 * All the games of an event's sport ([SPORT_ID] 0: of every sport), one championship at a time, in
 * three tabs: the line, live and played games. The event's game streams run while the screen is
 * started and write their results to the local stores; each store's result is posted to its tab.
 * A played game's card opens its statistic under it.
 */
class AllEventGamesViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    @Named(EVENT_ID) private val eventId: Int,
    @Named(SPORT_ID) private val sportId: Long,
    private val router: Router,
    private val gamesScenario: SpecialEventsGamesScenario,
    private val localDataSource: EventGamesStreamsLocalDataSource,
    private val updateRetry3x3EnableUseCase: UpdateRetry3x3EnableUseCase,
    private val connectionObserver: ConnectionObserver,
    private val errorHandler: ErrorHandler,
) : ViewModel(), GameCardViewModel by GameCardClicks(), ResultGameCardViewModel {

    /**
     * One content per tab, each with its load status; postContentState puts it in the matching
     * state field.
     */
    sealed interface Content {
        val status: AllEventGamesContentStatusType

        data class Lines(override val status: AllEventGamesContentStatusType, val list: List<SportGameItem>) : Content

        data class Live(override val status: AllEventGamesContentStatusType, val list: List<SportGameItem>) : Content

        data class History(
            override val status: AllEventGamesContentStatusType,
            val list: List<HistoryGameItem>,
            val expandIds: Set<Long>,
        ) : Content
    }

    /** A championship of the screen's games. */
    data class ChampFilterItem(val id: Long, val title: String, val isFavourite: Boolean, val hasNotification: Boolean)

    /**
     * selectedId is 0 when no championship is known.
     */
    data class ChampFilterState(val champs: List<ChampFilterItem>, val selectedId: Long)

    /**
     * The selected tab comes back from saved state, with LINE as the default.
     */
    private val state = MutableStateFlow(
        AllEventGamesStateModel(selectedType = savedStateHandle.get<AllEventGamesType>(KEY_TYPE) ?: AllEventGamesType.LINE)
    )
    /**
     * The saved championship is restored, or 0 when none was saved; updateChamps replaces it when
     * the loaded games lack it.
     */
    private val champFilter = MutableStateFlow(ChampFilterState(emptyList(), savedStateHandle.get<Long>(KEY_CHAMP) ?: 0L))
    /**
     * Ids of the result cards whose statistic is open; handed to HistoryResultsHandler.
     */
    private var expandIds: Set<Long> = emptySet()
    /**
     * Set on each onScreenStarted and cancelled in onScreenStopped.
     */
    private var connectionJob: Job? = null

    init {
        // Line and live share one collection, and champs are recomputed before each result, so the
        // handler filters by a current selection. An exception in either branch ends both and goes
        // to LineStreamErrorHandler.
        merge(
            localDataSource.line.filterNotNull().onEach { updateChamps(); onLineResult(it) },
            localDataSource.live.filterNotNull().onEach { updateChamps(); onLiveResult(it) },
        ).catch { LineStreamErrorHandler(it) }.launchIn(viewModelScope)
        // History is collected on its own, so its errors do not stop line and live.
        localDataSource.history.filterNotNull()
            .onEach { updateChamps(); onHistoryResult(it) }
            .catch { HistoryStreamErrorHandler(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Built from the state and this view model on each call.
     */
    fun getUiState(): Flow<AllEventGamesUiState> = AllEventGamesUiStateFlow(state, this)

    fun getChampFilter(): Flow<ChampFilterState> = champFilter

    fun getChampFilterState(): ChampFilterState = champFilter.value

    fun getSportId(): Long = sportId

    /** The streams run while the screen shows; a connection coming back starts them anew. */
    fun onScreenStarted() {
        startStreams()
        // The first value is skipped, and only true values after it restart the streams.
        connectionJob = connectionObserver.connectionStateFlow()
            .drop(1)
            .filter { it }
            .onEach { startStreams() }
            .catch { ObserveConnectionErrorHandler(it) }
            .launchIn(viewModelScope)
    }

    fun onScreenStopped() {
        // Cancelled first, so a reconnect cannot restart streams after they are cancelled.
        connectionJob?.cancel()
        gamesScenario.cancelStreams()
    }

    fun onTypeSelected(type: AllEventGamesType) {
        // Saved so that the initial state restores it.
        savedStateHandle[KEY_TYPE] = type
        state.update { it.copy(selectedType = type) }
    }

    fun onChampSelected(champId: Long) {
        // The same id is ignored; this also absorbs the tab listener's echo when the tabs are
        // rebuilt.
        if (champId == champFilter.value.selectedId) return
        savedStateHandle[KEY_CHAMP] = champId
        champFilter.update { it.copy(selectedId = champId) }
        // The stores are not reloaded; their current values are filtered again for the new
        // championship.
        repostStoredResults()
    }

    /** The error view's retry: the tabs load again, with the quick retries. */
    fun onRetryClick() {
        // All three tabs' content is cleared before the streams start again.
        state.update { it.copy(lines = null, live = null, history = null) }
        updateRetry3x3EnableUseCase(true)
        startStreams()
    }

    fun onBackClick() {
        router.exit()
    }

    /** A played game's card opens or closes its statistic. */
    override fun onResultGameClick(item: ResultGameCardUiModel) {
        val id = item.event.id
        // Toggles the id. Only the history store's current value is posted again; it does nothing
        // when that store is empty.
        expandIds = if (id in expandIds) expandIds - id else expandIds + id
        localDataSource.history.value?.let(::onHistoryResult)
    }

    /**
     * Result cards here emit no events.
     */
    override fun resultGameCardEvents(): Flow<PopularEvent> = emptyFlow()

    private fun startStreams() {
        // The scenario gets viewModelScope, and errors go to MainContentScenarioErrorLogger.
        viewModelScope.launchCatching(MainContentScenarioErrorLogger) {
            gamesScenario(eventId, viewModelScope)
        }
    }

    /**
     * Null stores are skipped.
     */
    private fun repostStoredResults() {
        localDataSource.line.value?.let(::onLineResult)
        localDataSource.live.value?.let(::onLiveResult)
        localDataSource.history.value?.let(::onHistoryResult)
    }

    /**
     * A failure is passed to errorHandler, with LineErrorHandler as the callback.
     */
    private fun onLineResult(result: StreamResult<List<SportGameItem>>) = when (result) {
        is StreamResult.Success -> LineResultsHandler(this)(result.value)
        is StreamResult.Failure -> errorHandler.handleError(result.throwable, OnHandleErrorCallback(LineErrorHandler(this)))
    }

    private fun onLiveResult(result: StreamResult<List<SportGameItem>>) = when (result) {
        is StreamResult.Success -> LiveResultsHandler(this)(result.value)
        is StreamResult.Failure -> errorHandler.handleError(result.throwable, OnHandleSpecialEventErrorCallback {
            // A live failure posts an ERROR status with an empty list.
            postContentState(this, Content.Live(AllEventGamesContentStatusType.ERROR, emptyList()))
        })
    }

    private fun onHistoryResult(result: StreamResult<List<HistoryGameItem>>) = when (result) {
        is StreamResult.Success -> HistoryResultsHandler(this, expandIds)(result.value)
        is StreamResult.Failure -> errorHandler.handleError(result.throwable, OnHandleErrorCallback(HistoryErrorHandler(this)))
    }

    /** The championships of the sport's stored games; the chosen one stays while it has games. */
    private fun updateChamps() {
        // Only successful stores count, in line, live, history order. Example: the view model's
        // sport 2, events for champs 7 (sport 2), 9 (sport 3) and 7 again give [7]; a selected 5
        // becomes 7, and no champs give 0. With sport 0 every sport counts.
        val events = listOf(localDataSource.line, localDataSource.live).flatMap { store ->
            (store.value as? StreamResult.Success)?.value.orEmpty().map { it.event }
        } + (localDataSource.history.value as? StreamResult.Success)?.value.orEmpty().map { it.event }
        val champs = events.filter { sportId == 0L || it.sportId == sportId }
            .distinctBy { it.champId }
            .map { ChampFilterItem(it.champId, it.champName, isFavourite = false, hasNotification = false) }
        champFilter.update { filter ->
            filter.copy(champs = champs, selectedId = filter.selectedId.takeIf { id -> champs.any { it.id == id } } ?: champs.firstOrNull()?.id ?: 0L)
        }
    }

    /**
     * The receiver's sportId is the event's own, while the qualified one is the screen's. With
     * screen sport 0 every sport passes, but the championship must still match the selected one.
     */
    private fun PopularEvent.isShown(): Boolean =
        this@AllEventGamesViewModel.sportId.let { it == 0L || it == sportId } && champId == champFilter.value.selectedId

    companion object {
        const val EVENT_ID = "ALL_EVENT_GAMES_EVENT_ID"
        const val SPORT_ID = "ALL_EVENT_GAMES_SPORT_ID"
        private const val KEY_TYPE = "KEY_TYPE"
        private const val KEY_CHAMP = "KEY_CHAMP"

        /**
         * Replaces only the field for the content's tab; the other tabs keep their content.
         */
        fun postContentState(viewModel: AllEventGamesViewModel, content: Content) {
            viewModel.state.update {
                when (content) {
                    is Content.Lines -> it.copy(lines = content)
                    is Content.Live -> it.copy(live = content)
                    is Content.History -> it.copy(history = content)
                }
            }
        }

        /** The games of the chosen sport and championship. */
        fun mapLineGames(viewModel: AllEventGamesViewModel, games: List<SportGameItem>): List<SportGameItem> =
            with(viewModel) { games.filter { it.event.isShown() } }

        /**
         * Same sport and championship rule as mapLineGames, applied to played games.
         */
        fun mapHistoryGames(viewModel: AllEventGamesViewModel, games: List<HistoryGameItem>): List<HistoryGameItem> =
            with(viewModel) { games.filter { it.event.isShown() } }
    }
}
