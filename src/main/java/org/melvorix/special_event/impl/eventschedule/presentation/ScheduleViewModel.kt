/*
 * Fetches the event's games and top players together, then combines them with the chosen day,
 * sport and team into a screen state, which another flow turns into the UI state. The choices live
 * in the SavedStateHandle, so they outlive a reload and the loss of the process; the games live
 * only in memory. One-off events go through a state flow that the view resets after each one. The
 * game card interfaces are implemented by delegation to GameCardClicks and ResultGameCardClicks.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import gamecard.GameCardClicks
import gamecard.GameCardViewModel
import java.util.Date
import javax.inject.Named
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import mappers.dayOf
import org.melvorix.onexlocalization.GetLanguageUseCase
import org.melvorix.remoteconfig.domain.usecases.IsBettingDisabledUseCase
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.all_games_button.OnScheduleAllGamesClickListener
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.team.ScheduleTeamClickListener
import org.melvorix.special_event.impl.eventschedule.presentation.state.ScheduleScreenState
import org.melvorix.special_event.impl.games.EventGames
import org.melvorix.special_event.impl.games.EventGamesRepository
import org.melvorix.special_event.impl.navigation.AllEventGamesScreen
import org.melvorix.special_event.impl.navigation.MedalStatisticScreen
import org.melvorix.special_event.impl.search.presentation.adapters.filters.FilterUiModel
import org.melvorix.special_event.impl.statistic.data.TopPlayer
import org.melvorix.special_event.impl.statistic.data.TopPlayersRepository
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.launchCatching
import resultgamecard.ResultGameCardClicks
import resultgamecard.ResultGameCardViewModel

/**
 * The event's schedule: one day's games (today's at first, or the event's first day), which the
 * calendar changes, narrowed to a sport by the chips. The games are fetched again on each return
 * to the screen, as live scores move on. A team of the teams strip narrows the day to its games, "all
 * teams" lifts the narrowing, "all games" opens all the event's games of the chosen sport; the
 * tournament grid opens the medal table.
 */
class ScheduleViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    @Named(EVENT_ID) private val eventId: Int,
    private val gamesRepository: EventGamesRepository,
    private val topPlayersRepository: TopPlayersRepository,
    private val router: Router,
    getLanguageUseCase: GetLanguageUseCase,
    isBettingDisabledUseCase: IsBettingDisabledUseCase,
) : ViewModel(), GameCardViewModel by GameCardClicks(), ResultGameCardViewModel by ResultGameCardClicks(),
    ScheduleTeamClickListener, OnScheduleAllGamesClickListener {

    /**
     * The providers wrap the use cases; the getters below call them again on each read, so nothing
     * is cached here.
     */
    private val languageProvider = ScheduleViewModelCurrentLanguage(getLanguageUseCase)
    private val bettingDisabledProvider = ScheduleViewModelIsBettingDisabled(isBettingDisabledUseCase)

    val currentLanguage: String get() = languageProvider()
    val isBettingDisabled: Boolean get() = bettingDisabledProvider()

    /**
     * Starts as Loading; only load and show write to it.
     */
    private val screenState = MutableStateFlow<ScheduleScreenState>(ScheduleScreenState.Loading)
    /**
     * Shared eagerly from creation, so the UI state stays current even while nothing collects it.
     */
    private val uiState: StateFlow<ScheduleUiState> = ScheduleViewModelScreenUiStateFlow(screenState, this)
        .stateIn(viewModelScope, SharingStarted.Eagerly, ScheduleUiState.Loading)
    /**
     * An event stays here until onEventHandled sets Empty. Setting the same event again while it
     * is still held emits nothing, so the view must call onEventHandled after each one.
     */
    private val events = MutableStateFlow<ScheduleEvent>(ScheduleEvent.Empty)

    /**
     * Null until the first load succeeds, and again after onReloadScreenClick. While it is null,
     * show does nothing and a failed load shows the error screen.
     */
    private var games: EventGames? = null
    private var topPlayers: List<TopPlayer> = emptyList()
    private var loadJob: Job? = null

    /**
     * The chosen day's start as dayOf returns it.
     */
    private var selectedDay: Long?
        get() = savedStateHandle[KEY_DAY]
        set(value) = savedStateHandle.set(KEY_DAY, value)

    /**
     * Null means all sports.
     */
    private var sportId: Long?
        get() = savedStateHandle[KEY_SPORT]
        set(value) = savedStateHandle.set(KEY_SPORT, value)

    /**
     * Null means the day is not narrowed to a team.
     */
    private var teamName: String?
        get() = savedStateHandle[KEY_TEAM]
        set(value) = savedStateHandle.set(KEY_TEAM, value)

    /**
     * drop(1) skips the first filter model seen, so the screen's first showing does not scroll;
     * distinctUntilChanged keeps a repeated model from scrolling the list again.
     */
    init {
        // A new sport brings the list back to its top.
        ScheduleViewModelFilterModelFlow(ScheduleViewModelFilterInstanceFlow(uiState))
            .distinctUntilChanged()
            .drop(1)
            .onEach { events.value = ScheduleEvent.ScrollToTop }
            .launchIn(viewModelScope)
    }

    fun getScheduleUiState(): Flow<ScheduleUiState> = uiState

    /**
     * Only changes of the chips reach the view, not every change of the UI state.
     */
    fun getSportFilterUiState(): Flow<SportFilterUiState> =
        ScheduleViewModelFilterInstanceFlow(uiState).map { it.sportFilterUiState }.distinctUntilChanged()

    fun getScheduleEvent(): Flow<ScheduleEvent> = events

    fun onEventHandled() {
        events.value = ScheduleEvent.Empty
    }

    /**
     * Tapping the chosen chip clears the sport, and any other chip selects its own sport. The team
     * narrowing is kept.
     */
    fun onFilterClick(filter: FilterUiModel) {
        sportId = if (filter.selected) null else filter.sportId
        show()
    }

    /**
     * Only the name narrows the day; the two ids are not used here.
     */
    override fun onTeamClick(teamClId: Int, teamId: String, teamName: String) {
        this.teamName = teamName
        show()
    }

    fun onTeamFilterClick() {
        teamName = null
        show()
    }

    /**
     * With no sport chosen, 0 is passed as the sport.
     */
    override fun onAllGamesClick() {
        router.navigateTo(AllEventGamesScreen(eventId, sportId ?: 0L))
    }

    fun onTournamentGridClick() {
        router.navigateTo(MedalStatisticScreen(eventId))
    }

    /**
     * Stores the day's start, so any time on that date picks the same day.
     */
    fun onDateClick(date: Date) {
        selectedDay = dayOf(date.time)
        show()
    }

    /**
     * Clearing the games first makes load show Loading, and a failure show the error screen,
     * instead of keeping the old content.
     */
    fun onReloadScreenClick() {
        games = null
        load()
    }

    /**
     * Each resume fetches again, while the content already shown stays in place during the fetch.
     */
    fun onScreenResumed() = load()

    fun onScreenPaused() {
        // Cancels a fetch that is still running, so no result lands while the screen is away.
        loadJob?.cancel()
    }

    private fun load() {
        // Only one fetch runs at a time: the running one is cancelled before the next one starts.
        loadJob?.cancel()
        if (games == null) screenState.value = ScheduleScreenState.Loading
        // On failure, content that is already loaded stays on screen; only a screen without games
        // switches to Error.
        loadJob = viewModelScope.launchCatching({
            ScheduleViewModelOnDateClickError(it)
            if (games == null) screenState.value = ScheduleScreenState.Error
        }) {
            // Both fetches must succeed before games is replaced, so a failure of either leaves
            // the old games in place.
            val loaded = gamesRepository.getGames(eventId)
            topPlayers = topPlayersRepository.getTopPlayers(eventId).community
            games = loaded
            // A day is picked only when none was chosen or restored. Start times are in seconds,
            // hence the multiplication by 1000. Example: with games on days D1 < D2 < D3, a today
            // of D2 picks D2, a today outside those days picks D1, and no games at all picks
            // today.
            if (selectedDay == null) {
                val days = (loaded.live + loaded.line + loaded.history).map { dayOf(it.startTime * 1000) }.sorted()
                val today = dayOf(System.currentTimeMillis())
                selectedDay = if (today in days) today else days.firstOrNull() ?: today
            }
            show()
        }
    }

    private fun show() {
        // Does nothing before the first successful load; with no chosen day, it falls back to
        // today.
        val games = games ?: return
        screenState.value = ScheduleScreenState.Content(games, selectedDay ?: dayOf(System.currentTimeMillis()), sportId, teamName, topPlayers)
    }

    companion object {
        const val EVENT_ID = "SCHEDULE_EVENT_ID"
        private const val KEY_DAY = "KEY_DAY"
        private const val KEY_SPORT = "KEY_SPORT"
        private const val KEY_TEAM = "KEY_TEAM"
    }
}
