/*
 * Starts two loads on creation that run side by side. One loads the jackpot into
 * mutableJackpotState; the other loads the banners and games, storing the games in gamesState.
 * getGamesContent combines those two flows into the list rows. mutableViewState carries the
 * progress and the outcome of the games load, replaying the last two states to a screen that
 * subscribes later. A failed games load shows an error view whose retry repeats both loads.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexuser.domain.entity.onexgame.GpResult
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import com.melvorix.onexuser.domain.user.UserInteractor
import com.onex.domain.info.banners.models.BannerModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import gamesui.jackpot.JackpotContent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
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
 * The popular 1x games tab in the classic design: banners, the jackpot (signed-in users only) and
 * the popular games, loaded once; the progress shows until the first of them arrives.
 */
class PopularClassicOneXGamesViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: PopularOneXGamesRepository,
    private val scenario: PopularGamesScenario,
    internal val router: OneXRouter,
    internal val linkBuilder: BannerLinkBuilder,
    internal val userManager: UserInteractor,
    internal val jackpotUseCase: GetJackpotUseCase,
    private val lottieConfigurator: LottieConfigurator
) : ViewModel(), PopularGamesListener {

    /**
     * One type serves the screen states, the jackpot and the games; each flow uses only the cases
     * it needs.
     */
    sealed class ViewState<out T> {
        /**
         * Only this case puts jackpot or game rows into getGamesContent.
         */
        data class SuccessState<T>(val data: T) : ViewState<T>()
        /**
         * Set into gamesState when the games load throws.
         */
        data class ErrorState(val throwable: Throwable) : ViewState<Nothing>()
        data object GamesContent : ViewState<Nothing>()
        data object ShowGamesContent : ViewState<Nothing>()
        data class ShowLottieEmpty(val config: LottieConfig) : ViewState<Nothing>()
        /**
         * Also the start value of both state flows, where it stands for not loaded yet.
         */
        data class SetRootVisible(val isVisible: Boolean) : ViewState<Nothing>()
    }

    sealed interface BalanceEvent {
        data object BalanceError : BalanceEvent
    }

    sealed interface ActionBannerEvent {
        data class OpenDeeplink(val deeplink: String) : ActionBannerEvent
        data object ShowAccessDenied : ActionBannerEvent
    }

    sealed interface ViewAction {
        data class OpenDeeplinkAction(val deeplink: String) : ViewAction
    }

    /** Takes view actions from code that does not suspend. */
    inner class ViewActions {
        fun send(action: ViewAction) {
            // tryEmit does not suspend, so the deeplink is dropped when nothing collects or when
            // the buffer of 8 is full.
            when (action) {
                is ViewAction.OpenDeeplinkAction -> actionBannerEvent.tryEmit(ActionBannerEvent.OpenDeeplink(action.deeplink))
            }
        }
    }

    /** Every state in order; a screen shown later gets the last two (the progress's and the content's). */
    private val mutableViewState = MutableSharedFlow<ViewState<Nothing>>(replay = 2, extraBufferCapacity = EVENTS)
    val viewState: Flow<ViewState<Nothing>> = mutableViewState
    /**
     * Emitted when a game could not be opened.
     */
    val balanceEvent = MutableSharedFlow<BalanceEvent>(extraBufferCapacity = EVENTS)
    val actionBannerEvent = MutableSharedFlow<ActionBannerEvent>(extraBufferCapacity = EVENTS)
    internal val viewActions = ViewActions()
    internal val mutableJackpotState = MutableStateFlow<ViewState<JackpotContent>>(ViewState.SetRootVisible(true))
    val jackpotState: StateFlow<ViewState<JackpotContent>> = mutableJackpotState
    /**
     * Holds SetRootVisible(true) until the first load ends with SuccessState or ErrorState.
     */
    val gamesState = MutableStateFlow<ViewState<List<GpResult>>>(ViewState.SetRootVisible(true))
    /**
     * getGamesContent reads this on each combined value but does not watch it. New banners appear
     * only when the jackpot or games state next changes.
     */
    internal var banners: List<BannerModel> = emptyList()
    private var lastJackpotTime = 0L

    /** The banners, the jackpot (once loaded) and the games. */
    val getGamesContent: Flow<List<AdapterItem>> = combine(jackpotState, gamesState) { jackpot, games ->
        val jackpotItems = listOfNotNull((jackpot as? ViewState.SuccessState)?.data)
        val gameItems = (games as? ViewState.SuccessState)?.data.orEmpty().map(::GameItem)
        // The banners row always comes first, even when empty. Jackpot J with games [a, b] gives
        // [Banners, J, a, b]; without a loaded jackpot it gives [Banners, a, b].
        listOf(BannersItem(banners)) + jackpotItems + gameItems
    }

    init {
        // GamesContent is the state shown after the first load; a retry passes ShowGamesContent
        // instead.
        load(ViewState.GamesContent)
    }

    private fun load(shown: ViewState<Nothing>) {
        // The jackpot collector and the progress check after it share this flag for this load
        // only. Each new load gets a fresh one.
        val initRequestInternal = Ref.BooleanRef().apply { element = true }
        val initRequest = InitRequestProvider(initRequestInternal)
        viewModelScope.launch {
            // Errors while loading the jackpot go to emitJackpotError and end this flow, not the
            // coroutine.
            flow { emit(loadJackpot()) }
                .catch { emitJackpotError(it) }
                .collect(JackpotStateCollector(initRequestInternal, this@PopularClassicOneXGamesViewModel))
            // Runs once the jackpot flow completes. Whether the progress stays depends on
            // isJackpotIdle and on the init request flag.
            mutableViewState.emit(ViewState.SetRootVisible(isJackpotIdle && initRequest()))
        }
        viewModelScope.launch {
            // Turns the progress on before the requests. This coroutine and the jackpot one run
            // side by side, so their emissions can interleave.
            mutableViewState.emit(ViewState.SetRootVisible(true))
            val state = try {
                // A banners failure only leaves the row empty. The banners are set before
                // gamesState so that the combined list picks them up.
                banners = runCatching { repository.banners() }.getOrDefault(emptyList())
                // A games failure throws here and skips the rest of the try block.
                gamesState.value = ViewState.SuccessState(scenario.popularGames())
                shown
            } catch (throwable: Throwable) {
                gamesState.value = ViewState.ErrorState(throwable)
                // The retry reloads both the jackpot and the games, and shows ShowGamesContent on
                // success.
                ViewState.ShowLottieEmpty(lottieConfigurator.getLottieConfig(LottieSet.ERROR, onButtonClick = { load(ViewState.ShowGamesContent) }))
            }
            // Turns the progress off, then emits the outcome; replay 2 keeps this pair for a
            // screen that subscribes late.
            mutableViewState.emit(ViewState.SetRootVisible(false))
            mutableViewState.emit(state)
        }
    }

    internal fun saveLastJackpotTime(time: Long) {
        lastJackpotTime = time
    }

    override fun onGameClick(type: OneXGamesTypeCommon, gameName: String) {
        viewModelScope.launchCatching(OpenGameErrorHandler(this)) {
            if (!scenario.open(type, gameName, OpenWebGameAction(this@PopularClassicOneXGamesViewModel, type))) {
                // open returns false when the game is not allowed. Errors go to
                // OpenGameErrorHandler.
                actionBannerEvent.emit(ActionBannerEvent.ShowAccessDenied)
            }
        }
    }

    fun startWebGame(type: OneXGamesTypeCommon.OneXGamesTypeWeb) {
        viewModelScope.launchCatching(WebGameErrorHandler(this)) { scenario.show(type, "") }
    }

    override fun onBannerClick(banner: BannerModel, position: Int) {
        // Runs at once on the calling thread, not in a coroutine. Any exception goes to
        // BannerClickErrorPrinter.
        runCatching { handleBannerClick(banner, position) }.onFailure(BannerClickErrorPrinter)
    }

    internal fun logBannerClick(banner: BannerModel, position: Int) =
        AppLogger.log("popular classic 1x games banner ${banner.bannerId} clicked at $position")

    /** A game could not be opened: the accounts to check it against did not load. */
    fun handleGameError(throwable: Throwable) {
        // Dropped when nothing collects, because tryEmit does not buffer without subscribers.
        balanceEvent.tryEmit(BalanceEvent.BalanceError)
    }

    private companion object {
        /**
         * The number of buffer slots in each event flow.
         */
        const val EVENTS = 8
    }
}
