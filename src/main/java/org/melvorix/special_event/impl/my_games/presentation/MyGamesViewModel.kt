/*
 * Loads the my-games tab each time the screen starts. One coroutine fetches the event's games and
 * feeds them into the shared model as a games line and a games history, while another fetches the
 * stadiums. Each piece enters the model through updateContentState, and getUiState builds the
 * UI-state flow from that model and this view model. Game card clicks are delegated, and a stadium
 * click opens the venues screen.
 */
package org.melvorix.special_event.impl.my_games.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import fe1.GameUtilsProvider
import gamecard.GameCardClicks
import gamecard.GameCardViewModel
import javax.inject.Named
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import listener.MyGamesLocationClickListener
import model.ContentLoadState
import model.GamesHistory
import model.GamesLine
import model.MyGamesContent
import model.MyGamesModel
import org.melvorix.remoteconfig.domain.usecases.IsBettingDisabledUseCase
import org.melvorix.special_event.impl.games.EventGamesRepository
import org.melvorix.special_event.impl.navigation.VenuesScreen
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.launchCatching
import resultgamecard.ResultGameCardClicks
import resultgamecard.ResultGameCardViewModel
import special_event.my_games.model.MyGamesScreenSettingsModel
import stadiumrepository.StatisticStadiumRepository

/**
 * The my-games tab: the event's championships with their coming games and results, and its
 * stadiums, which open the venues. The games are fetched again each time the tab shows.
 */
class MyGamesViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val router: Router,
    @Named(EVENT_ID) private val eventId: Int,
    private val gamesRepository: EventGamesRepository,
    private val stadiumRepository: StatisticStadiumRepository,
    private val errorHandler: ErrorHandler,
    isBettingDisabledUseCase: IsBettingDisabledUseCase,
) : ViewModel(),
    GameCardViewModel by GameCardClicks(),
    ResultGameCardViewModel by ResultGameCardClicks(),
    MyGamesLocationClickListener {

    /**
     * update applies with() atomically, so the two loading coroutines can write to it at the same
     * time without losing a piece.
     */
    private val model = MutableStateFlow(MyGamesModel(emptyList()))
    private val events = MutableStateFlow<MyGamesEvent>(MyGamesEvent.None)
    private var loadJob: Job? = null

    /**
     * Settings for the item mapper. The event id serves as both the event id and the global
     * championship id, the sport id is 0, and the betting-disabled flag is read only once, when
     * the view model is built.
     */
    val mapperParams = MyGamesScreenSettingsModel(
        eventId = eventId,
        globalChampId = eventId,
        sportId = 0L,
        myGamesContentIds = emptyList(),
        customSportIcon = false,
        topIcon = false,
        isBettingDisabled = isBettingDisabledUseCase(),
        hasStream = false,
        hasZone = false,
        gameUtilsProvider = object : GameUtilsProvider {},
    )

    fun getUiState(): Flow<MyGamesUiState> = UiStateFlow(model, this)

    fun getEvents(): Flow<MyGamesEvent> = events

    fun onEventHandled() {
        events.value = MyGamesEvent.None
    }

    fun updateContentState(content: MyGamesContent) {
        model.update { it.with(content) }
    }

    fun onScreenStart() {
        // Only the games job is kept, so onScreenStop cancels that job alone; the stadium request
        // runs until it finishes or the view model is cleared.
        loadJob = viewModelScope.launchCatching({ error ->
            errorHandler.handleError(error, GamesLineErrorHandler(this))
            errorHandler.handleError(error, GamesHistoryErrorHandler(this))
        }) {
            val games = gamesRepository.getGames(eventId)
            // Live games are placed before upcoming ones in the line section.
            updateContentState(GamesLine(ContentLoadState.Success, games.live + games.line))
            // The map pairs championship ids with names taken from the results; when an id
            // repeats, the last game's name is kept.
            updateContentState(GamesHistory(ContentLoadState.Success, games.history, games.history.associate { it.champId to it.champName }))
        }
        viewModelScope.launchCatching({ errorHandler.handleError(it, LoadStadiumsErrorHandler(this)) }) {
            updateContentState(MyGamesContent.Stadiums(ContentLoadState.Success, stadiumRepository.getStadiumList(eventId)))
        }
    }

    fun onScreenStop() {
        loadJob?.cancel()
    }

    override fun onLocationClick(locationId: Int, title: String) {
        // Every stadium opens the event's venue list; the location id and title are not used.
        router.navigateTo(VenuesScreen(eventId))
    }

    companion object {
        const val EVENT_ID = "MY_GAMES_EVENT_ID"
    }
}
