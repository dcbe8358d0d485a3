/*
 * Keeps the sport tab's data in fields and rebuilds the tab's rows from them. The init loop calls
 * load every UPDATE_MS. load fetches the sports, live events, line events and line expresses in
 * parallel, stores them and publishes Content the first time, then Refreshed once rows are shown.
 * Taps on a sport tab, a favourite or an expand toggle only change selectedSport, favorites or
 * expanded and then call refresh, which rebuilds the rows from the stored lists without a new
 * request. A failure before any rows are shown becomes Error with a retry; after that it only
 * sends a ShowMessage event.
 */
package org.melvorix.feed.popular.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Named
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.feed.popularclassic.dayexpress.models.DayExpressUiItem
import org.melvorix.popular.impl.data.DayExpress
import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.popular.impl.data.PopularRepository
import org.melvorix.popular.impl.data.addExpress
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.popular.impl.data.PopularSport
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import popularsport.PopularSportTabComponent
import resources.ResourceManager
import resources.StringResources
import org.melvorix.popular.impl.presentation.retryConfig

/**
 * The new popular screen's sport tab: the sports to choose from, the top live and line events of
 * the chosen sport and the expresses of the day. The events are asked for again every half
 * minute; a failed update keeps what is shown and says so.
 */
class PopularSportTabViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val repository: PopularRepository,
    private val router: Router,
    private val navBarRouter: NavBarRouter,
    private val couponRepository: CouponRepository,
    private val lottieConfigurator: LottieConfigurator,
    private val resourceManager: ResourceManager,
    @Named(PopularSportTabComponent.SCREEN_NAME) override val trackedScreenName: String,
) : BaseViewModel(), SportGameCardCallback, SportGameFavoriteCallback, SportGameTransformationCallback,
    EntryPointDismissListener, TrackedScreen {

    /**
     * Starts in Loading; load and refresh both treat Content and Refreshed alike as rows being on
     * screen.
     */
    private val uiState = MutableStateFlow<PopularSportTabUiState>(PopularSportTabUiState.Loading)
    /**
     * One-off messages for the screen, such as a failed update while the old rows stay.
     */
    private val uiEvents = OneExecuteActionFlow<UiEvent>()

    /**
     * The last loaded lists; refresh reuses them, so a tap rebuilds the rows without asking the
     * repository again.
     */
    private var sports: List<PopularSport> = emptyList()
    private var live: List<PopularEvent> = emptyList()
    private var line: List<PopularEvent> = emptyList()
    private var expresses: List<DayExpress> = emptyList()
    /**
     * Null shows every sport; otherwise only events whose sportId equals it are shown.
     */
    private var selectedSport: Long? = null
    /**
     * These are ids of events toggled by onFavoriteClick and onTransformClick. load never clears
     * these sets, so an event that comes back in a later update keeps its flags.
     */
    private val favorites = mutableSetOf<Long>()
    private val expanded = mutableSetOf<Long>()

    /**
     * Loads at once, then waits and loads again while viewModelScope is active. load catches its
     * own exceptions, so a failed load does not end the loop.
     */
    init {
        viewModelScope.launch {
            while (isActive) {
                load()
                delay(UPDATE_MS)
            }
        }
    }

    fun uiStateFlow(): Flow<PopularSportTabUiState> = uiState

    fun uiEventFlow(): Flow<UiEvent> = uiEvents

    private suspend fun load() {
        // Read before the requests start, so a failure chooses between a message and the error
        // screen by what was shown when this load began.
        val shown = uiState.value is PopularSportTabUiState.Content || uiState.value is PopularSportTabUiState.Refreshed
        try {
            // The four requests run together, and cyber sports are dropped from the tabs. The
            // results are awaited in order, so if a later await throws, the fields set before it
            // already hold new data even though no new state is published.
            val sportsAsync = viewModelScope.async { repository.sports().filterNot { it.cyber } }
            val liveAsync = viewModelScope.async { repository.events(live = true) }
            val lineAsync = viewModelScope.async { repository.events(live = false) }
            val expressesAsync = viewModelScope.async { repository.expresses(live = false) }
            sports = sportsAsync.await()
            live = liveAsync.await()
            line = lineAsync.await()
            expresses = expressesAsync.await()
            // Both Content and Refreshed are built by items() from the fields just set.
            uiState.value = if (shown) PopularSportTabUiState.Refreshed(items()) else PopularSportTabUiState.Content(items())
        } catch (e: Exception) {
            // If rows are on screen, they stay and only a message is sent. Otherwise the error
            // screen with a retry replaces Loading.
            if (shown) {
                uiEvents.send(UiEvent.ShowMessage(resourceManager.getString(StringResources.data_retrieval_error)))
            } else {
                uiState.value = PopularSportTabUiState.Error(errorConfig())
            }
        }
    }

    private fun errorConfig(): LottieConfig = lottieConfigurator.retryConfig(::onRetryClick)

    /**
     * Sets Loading first, so a failing retry again finds nothing shown and gives the error screen,
     * not a message. This load runs beside the periodic loop, not in place of it.
     */
    private fun onRetryClick() {
        uiState.value = PopularSportTabUiState.Loading
        viewModelScope.launch { load() }
    }

    /**
     * Rows come in this order: the sport tabs, then the live header and live events, then the
     * expresses, then the line header and line events. A header is added only when its filtered
     * list is not empty, and expresses are not filtered by sport. Example: with selectedSport 1
     * and live events of sports 1 and 2, one live event row follows the live header.
     */
    private fun items(): List<AdapterItem> {
        fun events(list: List<PopularEvent>) = list.filter { selectedSport == null || it.sportId == selectedSport }
            .map { PopularSportGameUiItem(it, it.id in favorites, it.id in expanded) }
        val liveItems = events(live)
        val lineItems = events(line)
        return buildList {
            add(SportTabsUiItem(sports, selectedSport))
            if (liveItems.isNotEmpty()) add(SportHeaderUiItem(live = true))
            addAll(liveItems)
            addAll(expresses.map(::DayExpressUiItem))
            if (lineItems.isNotEmpty()) add(SportHeaderUiItem(live = false))
            addAll(lineItems)
        }
    }

    /**
     * Does nothing while the state is Loading or Error, so taps made before the first successful
     * load change only the fields; the next load shows them.
     */
    private fun refresh() {
        if (uiState.value is PopularSportTabUiState.Content || uiState.value is PopularSportTabUiState.Refreshed) {
            uiState.value = PopularSportTabUiState.Refreshed(items())
        }
    }

    /** The header's "all" opens all the events of the live or the line. */
    fun onClickHeader(header: SportHeaderUiItem) = router.openLink(if (header.live) "live" else "line")

    /** The express's events go to the coupon, and the coupon tab opens. */
    fun onAddExpressEventsToCouponClick(express: DayExpress) {
        viewModelScope.launch {
            runCatching { couponRepository.addExpress(express) }
                .onSuccess { navBarRouter.select(NavBarScreenTypes.Coupon()) }
                .onFailure { uiEvents.send(UiEvent.ShowMessage(resourceManager.getString(StringResources.data_retrieval_error))) }
        }
    }

    /** Choosing the shown sport again shows all sports. */
    fun onTabSelected(sportId: Long, title: String) {
        // Example: with selectedSport 3, a tap on 3 gives null and all sports show; a tap on 5
        // gives 5.
        selectedSport = sportId.takeIf { it != selectedSport }
        AppLogger.log("popular sport tab: $title")
        refresh()
    }

    override fun onGameClick(item: PopularSportGameUiItem) {
        val event = item.event
        router.navigateTo(SportGameScreen(event.id))
    }

    override fun onFavoriteClick(item: PopularSportGameUiItem) {
        // remove returns false when the id was absent, so this toggles the flag: an absent id is
        // added and a present one is removed.
        if (!favorites.remove(item.event.id)) favorites.add(item.event.id)
        refresh()
    }

    override fun onTransformClick(item: PopularSportGameUiItem) {
        // Same toggle as favorites, on the set of expanded events.
        if (!expanded.remove(item.event.id)) expanded.add(item.event.id)
        refresh()
    }

    /**
     * Logs the favourites count at the moment the screen that the entry point was recorded for is
     * destroyed.
     */
    override fun onEntryPointDismissed(entryPoint: AnalyticsEventModel.EntryPointType) =
        AppLogger.log("entry point ${entryPoint.name} left with ${favorites.size} favourites")

    /**
     * Refreshed carries the same rows as Content; load and refresh use it for every rebuild after
     * the first.
     */
    sealed interface PopularSportTabUiState {
        data class Content(val items: List<AdapterItem>) : PopularSportTabUiState
        data class Error(val message: LottieConfig) : PopularSportTabUiState
        data object Loading : PopularSportTabUiState
        data class Refreshed(val items: List<AdapterItem>) : PopularSportTabUiState
        data class Failure(val message: LottieConfig) : PopularSportTabUiState
    }

    sealed interface UiEvent {
        data class ShowMessage(val message: String) : UiEvent
    }

    @AssistedFactory
    interface Factory : ViewModelFactory2<PopularSportTabViewModel>

    private companion object {
        /**
         * The pause runs after each load finishes, so loads start 30 seconds plus the request time
         * apart.
         */
        const val UPDATE_MS = 30_000L
    }
}
