/*
 * Builds the championship events screen by subscribing to an events stream chosen by the champ id,
 * page type and filter in params. Each new subscription resets the empty-view button to its
 * default error, and each emitted state's games go to setGames. getUiModelStream merges that state
 * with the button state and the market-expand stream. It maps them, together with remote config,
 * betting and test flags, into one ChampUiModel. Game clicks are sent to analytics and the click
 * logger before being handed to the card delegate, which gets the championship entry point at
 * construction.
 */
package org.melvorix.cyber.section.impl.champ.presentation.events

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import ld.TestRepository
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.analytics.domain.CyberAnalyticUseCase
import org.melvorix.cyber.section.api.champ.presentation.CyberChampParams
import org.melvorix.cyber.section.api.domain.entity.CyberGamesPage
import org.melvorix.cyber.section.api.domain.entity.CyberGamesTypeMapper
import org.melvorix.cyber.section.impl.champ.domain.events.GetCyberChampEventsStreamScenario
import org.melvorix.cyber.section.impl.champ.domain.usecase.GetMarketExpandButtonStateStreamUseCase
import org.melvorix.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.melvorix.remoteconfig.domain.usecases.IsBettingDisabledUseCase
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieButtonState
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import fe1.GameUtilsProvider
import jj4.ResourceManager
import qd.AppDispatchers
import s80.GameCardCallbacks
import s80.GameCardViewModelDelegate
import w51.ChampScreenStates
import w51.toGames
import t61.ChampUiModel
import z51.ChampUiModelMapper
import h90.GameClickData
import zh1.GamesFatmanLogger

class CyberChampEventsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val params: CyberChampParams,
    private val getCyberChampEventsStreamScenario: GetCyberChampEventsStreamScenario,
    private val lottieConfigurator: LottieConfigurator,
    private val dispatchers: AppDispatchers,
    private val gameUtilsProvider: GameUtilsProvider,
    private val cyberAnalyticUseCase: CyberAnalyticUseCase,
    private val isBettingDisabledUseCase: IsBettingDisabledUseCase,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val getMarketExpandButtonStateStreamUseCase: GetMarketExpandButtonStateStreamUseCase,
    private val gameCardViewModelDelegate: GameCardViewModelDelegate,
    private val resourceManager: ResourceManager,
    private val gamesFatmanLogger: GamesFatmanLogger,
    private val testRepository: TestRepository,
) : BaseViewModel(savedStateHandle, listOf(gameCardViewModelDelegate)),
    GameCardCallbacks by gameCardViewModelDelegate {

    /**
     * Read once, on first use inside getUiModelStream, and reused for every later emission.
     */
    private val remoteConfig by lazy { getRemoteConfigUseCase.invoke() }

    /**
     * Empty-view button mode; starts as DEFAULT_ERROR, is switched by setTimerError and is reset
     * by setDefaultError and by every fresh subscription to the events stream.
     */
    private val buttonState = MutableStateFlow(LottieButtonState.DEFAULT_ERROR)

    /**
     * Lazy so the stream is built once and shared by every call to getUiModelStream.
     * WhileSubscribed stops the upstream as soon as no collector remains and restarts it on the
     * next subscription, running onStart again. ChampScreenStates.initial() is the value until the
     * first emission, and the work runs on the io dispatcher inside viewModelScope.
     */
    private val screenStateStream by lazy {
        getCyberChampEventsStreamScenario.invoke(
            champId = params.champId,
            type = params.gamesPage.let(CyberGamesTypeMapper::map),
            filter = params.filter,
        )
            .onStart { setDefaultError() }
            .onEach { setGames(it.toGames()) }
            .stateIn(
                viewModelScope + dispatchers.io(),
                SharingStarted.WhileSubscribed(),
                ChampScreenStates.initial()
            )
    }

    init {
        // Done at construction so the entry point is set before the delegate handles any click.
        gameCardViewModelDelegate.setEntryPoint(AnalyticsEventModel.EntryPointType.ChampionshipScreen())
    }

    /**
     * Emits only after all three sources have emitted once, then again on every change of any of
     * them. Unlike remote config, betting-disabled and test mode are re-read on each emission. The
     * expand button is hidden on the Real and OneXCyber pages: a gamesPage equal to
     * CyberGamesPage.Real.id gives false.
     */
    fun getUiModelStream(): Flow<ChampUiModel> = combine(
        screenStateStream,
        buttonState,
        getMarketExpandButtonStateStreamUseCase.invoke(),
    ) { screenState, state, areAllMarketsExpanded ->
        ChampUiModelMapper.map(
            screenState = screenState,
            lottieConfigurator = lottieConfigurator,
            gameUtilsProvider = gameUtilsProvider,
            isBettingDisabled = isBettingDisabledUseCase.invoke(),
            isEventsEnabled = remoteConfig.isEventsEnabled(),
            isMarketsEnabled = remoteConfig.isMarketsEnabled(),
            resourceManager = resourceManager,
            areAllMarketsExpanded = areAllMarketsExpanded,
            isExpandButtonVisible = params.gamesPage != CyberGamesPage.Real.id &&
                params.gamesPage != CyberGamesPage.OneXCyber.id,
            isDevModeEnabled = testRepository.isTestEnabled(),
            lottieButtonState = state,
            params = params
        )
    }

    /**
     * Only changes the button state; the combined stream then re-emits the model with the timer
     * variant.
     */
    fun setTimerError() {
        this.buttonState.update { LottieButtonState.TIMER_ERROR }
    }

    fun setDefaultError() {
        this.buttonState.update { LottieButtonState.DEFAULT_ERROR }
    }

    /**
     * Overrides the onGameClick this class would otherwise forward straight to the delegate,
     * adding analytics and click logging first.
     */
    override fun onGameClick(item: GameClickData) {
        sendCyberAnalyticEvent(item.id.toString())
        gamesFatmanLogger.logClick(
            screenName = CyberChampEventsFragment.screenName(),
            eventId = item.id.toString(),
            categoryId = item.sportId,
            subCategoryId = item.champId,
            skMasterId = "cyber_champ",
        )
        // Required because this override replaces the delegated call; without it the delegate
        // never sees the click.
        gameCardViewModelDelegate.onGameClick(item)
    }

    fun sendCyberAnalyticEvent(gameId: String) {
        // Runs on the io dispatcher so the caller is not blocked, and is cancelled along with
        // viewModelScope.
        viewModelScope.launch(dispatchers.io()) {
            val event = AnalyticsEventModel(
                gameId = gameId,
                entryPoint = AnalyticsEventModel.EntryPointType.ChampionshipScreen(),
                eventType = AnalyticsEventModel.EventType.OPEN_GAME_SCREEN
            )
            cyberAnalyticUseCase.send(event)
        }
    }
}
