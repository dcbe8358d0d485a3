/*
 * Each screen start that finds no content launches one load, in which four coroutines fetch the
 * sections. Each result or failure goes through [updateState] into a shared flow that
 * [StatisticMappingFlow] turns into [StatisticUiModel]s. Those land in a map keyed by section
 * class. Only when all five classes are present does the tab get its rows, laid out in the order
 * of the section list. Venues and medals open their screens through the router, while the top
 * players ask the screen, through the events flow, to switch tabs.
 */
package org.melvorix.special_event.impl.statistic.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import fe1.GameUtilsProvider
import gamecard.GameCardClicks
import gamecard.GameCardViewModel
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import locationlistener.StatisticLocationClickListener
import locationmodel.StatisticLocation
import models.StatisticGamesHistory
import models.StatisticGamesLine
import models.StatisticHeader
import models.StatisticItem
import models.StatisticUiState as Section
import org.melvorix.client1.R
import org.melvorix.special_event.impl.games.EventGamesRepository
import org.melvorix.special_event.impl.medal_statistic.data.MedalStatisticRepository
import org.melvorix.special_event.impl.navigation.MedalStatisticScreen
import org.melvorix.special_event.impl.navigation.VenuesScreen
import org.melvorix.special_event.impl.statistic.data.TopPlayersRepository
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import resources.ResourceManager
import resultgamecard.ResultGameCardClicks
import resultgamecard.ResultGameCardViewModel
import stadiumrepository.StatisticStadiumRepository
import statistic.ui.StatisticScreenSettingsModel

/**
 * The special event's statistic tab: its stadiums and medal table, which lead to their screens,
 * its top players, which lead to the schedule tab, and its coming games and last results. Each
 * section loads on its own; a failed one is hidden, and the tab shows its empty state (with a
 * retry) when no section has anything.
 */
class StatisticViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val router: Router,
    @Named(EVENT_ID) private val eventId: Int,
    private val gamesRepository: EventGamesRepository,
    private val stadiumRepository: StatisticStadiumRepository,
    private val medalRepository: MedalStatisticRepository,
    private val topPlayersRepository: TopPlayersRepository,
    private val errorHandler: ErrorHandler,
    private val resourceManager: ResourceManager,
    private val lottieConfigurator: LottieConfigurator,
) : ViewModel(), GameCardViewModel by GameCardClicks(), ResultGameCardViewModel by ResultGameCardClicks(), StatisticLocationClickListener {

    /**
     * Starts as Loading, and moves to Content or Empty only once every section has reported.
     */
    private val uiState = MutableStateFlow<StatisticUiState>(StatisticUiState.Loading)
    /**
     * A StateFlow does not emit a value equal to the one it holds. [onEventHandled] must therefore
     * reset it to None, or a second tap on the top players would not open the schedule tab again.
     */
    private val events = MutableStateFlow<StatisticEvent>(StatisticEvent.None)

    /**
     * Five slots, one per section, so the tryEmit calls of one load find room while the collector
     * is still mapping an earlier section.
     */
    private val sectionUpdates = MutableSharedFlow<StatisticItem>(extraBufferCapacity = SECTIONS.size)
    /**
     * Filled by [onSectionMapped]; a later result for the same section replaces the earlier one.
     */
    private val sections = mutableMapOf<Class<out StatisticItem>, StatisticUiModel>()
    /**
     * Lets [onScreenStarted] skip a load while one is still running.
     */
    private var loadJob: Job? = null

    /**
     * Built once and handed out as the same instance by [champParams]. The event id serves as both
     * the event and the championship id.
     */
    private val settings = StatisticScreenSettingsModel(
        eventId = eventId,
        globalChampId = eventId,
        sportId = 0L,
        statisticContentIds = emptyList(),
        customSportIcon = false,
        topIcon = false,
        isBettingDisabled = false,
        hasStream = false,
        hasZone = false,
        gameUtilsProvider = object : GameUtilsProvider {},
    )

    /**
     * Collection starts here, before any load can emit, so no section update goes into a flow
     * without a collector.
     */
    init {
        StatisticMappingFlow(sectionUpdates, this)
            .onEach(::onSectionMapped)
            .launchIn(viewModelScope)
    }

    fun observeUiState(): StateFlow<StatisticUiState> = uiState

    fun observeEvents(): Flow<StatisticEvent> = events

    fun onEventHandled() {
        events.value = StatisticEvent.None
    }

    fun champParams(): StatisticScreenSettingsModel = settings

    /** A section's load ended: its content, or its empty form after a failure. */
    fun updateState(item: StatisticItem) {
        sectionUpdates.tryEmit(item)
    }

    /** Loads the sections once a screen shows them, and again after a failed load. */
    fun onScreenStarted() {
        // A start while content shows, or while a load runs, does nothing. A start after an empty
        // result starts a new load.
        if (uiState.value is StatisticUiState.Content || loadJob?.isActive == true) return
        load()
    }

    fun onScreenStopped() = Unit

    private fun load() {
        // Clearing first keeps sections of a previous load from completing the set before this
        // load's results arrive.
        sections.clear()
        uiState.value = StatisticUiState.Loading
        // The four sections run as children of this job, which stays active until all of them end,
        // successfully or not.
        loadJob = viewModelScope.launch {
            launchSection(LoadStadiumsErrorHandler(this@StatisticViewModel)) {
                updateState(Section.Stadiums(title(R.string.special_event_venues), stadiumRepository.getStadiumList(eventId)))
            }
            launchSection(LoadMedalsTableErrorHandler(this@StatisticViewModel)) {
                // A missing medal list becomes empty, and the section still reports.
                val medals = medalRepository.getMedals(eventId, ALL_DISCIPLINES).medals.orEmpty()
                updateState(Section.MedalsTable(title(R.string.special_event_medals), medals))
            }
            launchSection(LoadTopPlayersErrorHandler(this@StatisticViewModel)) {
                val players = topPlayersRepository.getTopPlayers(eventId)
                updateState(Section.TopPlayers(title(R.string.special_event_top_players), players.community, players.experts))
            }
            // This one request feeds two sections, so a failure goes to both handlers and both
            // sections report.
            launchSection(GamesLineFailureHandler(this@StatisticViewModel), GamesHistoryFailureHandler(this@StatisticViewModel)) {
                val games = gamesRepository.getGames(eventId)
                // Live games come before line games. For example, 2 live and 5 line games give 7
                // items with the live two first.
                updateState(StatisticGamesLine(title(R.string.special_event_search_line), games.live + games.line))
                // The card gets at most [RESULTS] results, while the map grouped by sport keeps
                // the whole history.
                updateState(
                    StatisticGamesHistory(
                        header = title(R.string.special_event_search_results),
                        items = games.history.take(RESULTS),
                        games = games.history.groupBy { it.sportId },
                    )
                )
            }
        }
    }

    /** A failed load leaves each of its sections empty through its handler. */
    private fun CoroutineScope.launchSection(vararg onError: (Throwable, String) -> Unit, load: suspend () -> Unit) {
        // Each handler is passed, with the error, to [ErrorHandler.handleError], so a two-handler
        // section handles the same error once per section.
        launchCatching({ error -> onError.forEach { errorHandler.handleError(error, it) } }) { load() }
    }

    private fun title(res: Int): StatisticHeader = StatisticHeader.Title(resourceManager.getString(res))

    private fun onSectionMapped(section: StatisticUiModel) {
        sections[section.section] = section
        // Until all five section classes have reported, the state stays as it is.
        if (sections.keys.containsAll(SECTIONS)) {
            // Flattened in section order. For example, stadiums with 3 rows, medals with 0, top
            // players with 4, games line with 0 and history with 2 give 9 rows: stadiums, then
            // players, then results.
            val items = SECTIONS.flatMap { sections.getValue(it).items }
            // With no rows at all, the tab shows the error animation, whose retry button calls
            // [load] directly.
            uiState.value = if (items.isNotEmpty()) StatisticUiState.Content(items) else StatisticUiState.Empty(
                lottieConfigurator.getLottieConfig(
                    lottie = LottieSet.ERROR,
                    message = R.string.special_event_statistic_empty,
                    buttonMessage = R.string.try_again_text,
                    onButtonClick = ::load,
                )
            )
        }
    }

    override fun onLocationClick(location: StatisticLocation, title: Int) {
        when (location) {
            StatisticLocation.STADIUMS -> router.navigateTo(VenuesScreen(eventId))
            StatisticLocation.MEDALS_TABLE -> router.navigateTo(MedalStatisticScreen(eventId))
            // Both top player lists lead to the same event, which stays set until
            // [onEventHandled].
            StatisticLocation.TOP_PLAYERS_COMMUNITY, StatisticLocation.TOP_PLAYERS_EXPERTS -> events.value = StatisticEvent.OpenScheduleTab
        }
    }

    companion object {
        const val EVENT_ID = "STATISTIC_EVENT_ID"
        /**
         * Number of last results on the games history card.
         */
        private const val RESULTS = 3
        private const val ALL_DISCIPLINES = ""

        /** The sections in the order the tab shows them. */
        private val SECTIONS = listOf(
            Section.Stadiums::class.java,
            Section.MedalsTable::class.java,
            Section.TopPlayers::class.java,
            StatisticGamesLine::class.java,
            StatisticGamesHistory::class.java,
        )
    }
}
