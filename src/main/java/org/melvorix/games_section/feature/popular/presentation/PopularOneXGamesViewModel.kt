/*
 * Loads the tab's banners and popular games once on creation and reports progress and outcome
 * through a replayed state flow. The game rows come from the content flow, which gamesContent
 * merges with the jackpot state so that the jackpot sits right after the banners. resume starts a
 * loop that waits until JACKPOT_PERIOD has passed since lastJackpotTime before each jackpot load,
 * and the loop stops when the state is not Content. pause cancels that loop, so the screen must
 * call the two in pairs. Game and banner taps run in viewModelScope with their own error handlers,
 * and their outcomes come back as one-off events.
 */
package org.melvorix.games_section.feature.popular.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import com.melvorix.onexuser.domain.user.UserInteractor
import com.onex.domain.info.banners.models.BannerModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import gamesui.jackpot.JackpotContent
import jackpot.JackpotState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.melvorix.core.domain.usecases.HandleErrorUseCase
import org.melvorix.games_section.feature.popular.data.PopularOneXGamesRepository
import org.melvorix.games_section.feature.popular.domain.BannerLinkBuilder
import org.melvorix.games_section.feature.popular.domain.BannersItem
import org.melvorix.games_section.feature.popular.domain.GameItem
import org.melvorix.games_section.feature.popular.domain.GetJackpotUseCase
import org.melvorix.games_section.feature.popular.domain.PopularGamesListener
import org.melvorix.games_section.feature.popular.domain.PopularGamesScenario
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * The popular 1x games tab: the banners, the jackpot of a signed-in user (loaded again each
 * [JACKPOT_PERIOD] while the tab is shown) and the popular games. Taps open games, deeplinks and
 * site pages; other banners are logged.
 */
class PopularOneXGamesViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: PopularOneXGamesRepository,
    private val scenario: PopularGamesScenario,
    internal val router: OneXRouter,
    internal val urlBuilder: BannerLinkBuilder,
    internal val userManager: UserInteractor,
    internal val getJackpotUseCase: GetJackpotUseCase,
    private val handleErrorUseCase: HandleErrorUseCase,
    private val lottieConfigurator: LottieConfigurator
) : ViewModel(), PopularGamesListener {

    /** The jackpot's state. */
    sealed class ViewState<out T> {
        /**
         * This is the start value. Under it gamesContent shows no jackpot, and the loop in resume
         * ends after its current pass.
         */
        data object Empty : ViewState<Nothing>()
        /**
         * Only Content holding JackpotState.Loaded adds a jackpot row; gamesContent leaves any
         * other data out of the list.
         */
        data class Content<T>(val data: T) : ViewState<T>()
    }

    /** What the tab shows: the games, the empty state, or the loading overlay over them. */
    sealed interface ScreenState {
        data class ShowEmptyState(val config: LottieConfig) : ScreenState
        data class LoadingVisibility(val visible: Boolean) : ScreenState
        data object ContentVisible : ScreenState
        data object Idle : ScreenState
    }

    sealed interface ViewEvent {
        data object ShowError : ViewEvent
    }

    sealed interface ActionBannerEvent {
        data class OpenDeeplink(val deeplink: String) : ActionBannerEvent
        data object ShowAccessDenied : ActionBannerEvent
    }

    /** Every state in order; a screen shown later gets the last two (the overlay's, then the content's). */
    private val viewStates = MutableSharedFlow<ScreenState>(replay = 2, extraBufferCapacity = EVENTS)
    /**
     * This flow has no replay, so an event emitted while nothing collects is dropped rather than
     * kept for the next collector.
     */
    private val viewEvents = MutableSharedFlow<ViewEvent>(extraBufferCapacity = EVENTS)
    internal val actionBannerEvents = MutableSharedFlow<ActionBannerEvent>(extraBufferCapacity = EVENTS)
    internal val stateLiveData = MutableStateFlow<ViewState<JackpotState>>(ViewState.Empty)
    /**
     * Holds the banners row first, then one GameItem per game. It stays empty if the games have
     * never loaded.
     */
    private val content = MutableStateFlow<List<AdapterItem>>(emptyList())
    /**
     * The banners of the last load. It is emptied when their request fails, so a banner failure
     * never blocks the games.
     */
    internal var banners: List<BannerModel> = emptyList()
    /**
     * The time in milliseconds that the wait in resume counts from. While it is 0, the first pass
     * in resume does not wait.
     */
    internal var lastJackpotTime = 0L
    /**
     * Holds only the latest loop started by resume; pause cancels this one.
     */
    private var jackpotJob: Job? = null

    init {
        load()
    }

    fun viewStates(): Flow<ScreenState> = viewStates

    /** The banners, the jackpot (once loaded) and the games, in that order. */
    fun gamesContent(): Flow<List<AdapterItem>> = combine(content, stateLiveData) { items, jackpot ->
        val jackpotItems = ((jackpot as? ViewState.Content)?.data as? JackpotState.Loaded)?.let { listOf(JackpotContent(it.jackpot)) }
        // Keeps the banners row first. For example, [Banners, G1, G2] with a loaded jackpot gives
        // [Banners, Jackpot, G1, G2]. If content is empty, the list holds the jackpot alone.
        items.take(1) + jackpotItems.orEmpty() + items.drop(1)
    }

    fun viewEvents(): Flow<ViewEvent> = viewEvents

    fun bannerEvents(): Flow<ActionBannerEvent> = actionBannerEvents

    private fun load() {
        viewModelScope.launch {
            // The overlay is shown before either request, so the screen never sees content while
            // loading.
            viewStates.emit(ScreenState.LoadingVisibility(true))
            banners = try {
                repository.banners()
            } catch (throwable: Throwable) {
                // The banner error is reported but not rethrown, so the games still load with an
                // empty banners row.
                GetBannersErrorHandler(handleErrorUseCase)(throwable)
                emptyList()
            }
            val state = try {
                // Content is set only when the games call returns. On failure it keeps its
                // previous value.
                content.value = listOf(BannersItem(banners)) + scenario.popularGames().map(::GameItem)
                ScreenState.ContentVisible
            } catch (throwable: Throwable) {
                GetGamesErrorHandler(handleErrorUseCase)(throwable)
                // The error view's button calls load again, which repeats the whole sequence,
                // banners included.
                ScreenState.ShowEmptyState(lottieConfigurator.getLottieConfig(LottieSet.ERROR, onButtonClick = ::load))
            }
            // Hides the overlay, then emits the outcome. With replay 2, a collector that arrives
            // late gets exactly this pair.
            viewStates.emit(ScreenState.LoadingVisibility(false))
            viewStates.emit(state)
        }
    }

    /** The jackpot is loaded while the tab is shown, again when [JACKPOT_PERIOD] has passed since the last load. */
    fun resume() {
        jackpotJob = viewModelScope.launch {
            var tick = 0L
            while (true) {
                // Waits out the rest of the period. For example, a last load at 100000 ms with now
                // at 130000 ms gives 100000 + 60000 − 130000 = 30000 ms. A negative result becomes
                // 0.
                delay((lastJackpotTime + JACKPOT_PERIOD - System.currentTimeMillis()).coerceAtLeast(0))
                // tick counts the passes of this loop and restarts at 0 on each resume. If the
                // load fails, the error goes to GetJackpotErrorHandler and does not end the
                // coroutine.
                flow { emit(loadJackpot(tick++)) }
                    .catch { GetJackpotErrorHandler(handleErrorUseCase)(it) }
                    .collect(JackpotCollector(this@PopularOneXGamesViewModel))
                // Ends the loop when the jackpot state is not Content after this pass, for example
                // still Empty after a failed load. The loop also ends when pause cancels it.
                if (stateLiveData.value !is ViewState.Content) break
            }
        }
    }

    fun pause() {
        jackpotJob?.cancel()
    }

    override fun onGameClick(type: OneXGamesTypeCommon, gameName: String) {
        viewModelScope.launchCatching(OpenGameErrorHandler(this)) {
            // open returns false when the game may not be opened, and the screen shows this as
            // access denied. Exceptions go to OpenGameErrorHandler.
            if (!scenario.open(type, gameName, OpenWebGameAction(this@PopularOneXGamesViewModel, type))) {
                actionBannerEvents.emit(ActionBannerEvent.ShowAccessDenied)
            }
        }
    }

    fun openWebGame(type: OneXGamesTypeCommon.OneXGamesTypeWeb) {
        viewModelScope.launchCatching(WebGameClickedErrorHandler(this)) { scenario.show(type, "") }
    }

    override fun onBannerClick(banner: BannerModel, position: Int) {
        // Failures inside the banner handling go to ActionBannerClickErrorHandler instead of
        // ending viewModelScope.
        viewModelScope.launchCatching(ActionBannerClickErrorHandler) { handleActionBannerClick(banner, position) }
    }

    internal fun sendBannerClickEvent(banner: BannerModel, position: Int) =
        AppLogger.log("popular 1x games banner ${banner.bannerId} clicked at $position")

    /** A game could not be opened: the accounts to check it against did not load. */
    fun handleGameError(throwable: Throwable) {
        // tryEmit never suspends. With no collector, or with a full buffer, the error is not
        // shown.
        viewEvents.tryEmit(ViewEvent.ShowError)
    }

    private companion object {
        /**
         * The number of buffer slots in each event flow, beyond the replayed states.
         */
        const val EVENTS = 8
        /**
         * One minute, in milliseconds, between jackpot loads.
         */
        const val JACKPOT_PERIOD = 60_000L
    }
}
