package z51

import fe1.GameUtilsProvider
import gamecard.GameCardUiModel
import lottiesets.getLottieSet
import org.melvorix.cyber.section.api.champ.presentation.CyberChampParams
import org.melvorix.cyber.section.impl.champ.presentation.events.delegate.ChampEventsSectionUiModel
import org.melvorix.cyber.section.impl.champ.presentation.events.delegate.ChampEventsShimmerUiModel
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieButtonState
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import resources.ResourceManager
import t61.ChampUiModel
import uikit.R
import w51.ChampScreenStates

/**
 * A championship's games as list rows: shimmers while loading; the live games, then the line
 * games, each under its title; the empty view when there are none (or events are switched off) or
 * the load failed. A card shows its outcomes when markets are on, betting is not switched off and
 * the markets are expanded (the expand button hidden: always).
 */
object ChampUiModelMapper {

    @Suppress("UNUSED_PARAMETER")
    fun map(
        screenState: ChampScreenStates,
        lottieConfigurator: LottieConfigurator,
        gameUtilsProvider: GameUtilsProvider,
        isBettingDisabled: Boolean,
        isEventsEnabled: Boolean,
        isMarketsEnabled: Boolean,
        resourceManager: ResourceManager,
        areAllMarketsExpanded: Boolean,
        isExpandButtonVisible: Boolean,
        isDevModeEnabled: Boolean,
        lottieButtonState: LottieButtonState,
        params: CyberChampParams,
    ): ChampUiModel {
        if (screenState.loading) return ChampUiModel(List(SHIMMERS) { ChampEventsShimmerUiModel(it) })
        val games = screenState.games.takeIf { isEventsEnabled }.orEmpty()
        if (games.isEmpty()) {
            val failed = screenState.error != null
            return ChampUiModel(
                items = emptyList(),
                emptyConfig = lottieConfigurator.getLottieConfig(
                    lottieConfigModel = getLottieSet(params.subSportId),
                    errorBadgetTextRes = if (failed) R.string.data_retrieval_error else R.string.data_is_missing,
                    errorMessageTextRes = if (failed) R.string.try_again_text else R.string.refresh_data,
                    showTimerSec = lottieButtonState.countdownTime,
                    onRetry = {},
                ),
            )
        }
        val betsShown = isMarketsEnabled && !isBettingDisabled && (areAllMarketsExpanded || !isExpandButtonVisible)
        fun section(live: Boolean, title: Int): List<AdapterItem> {
            val sectionGames = games.filter { it.live == live }
            if (sectionGames.isEmpty()) return emptyList()
            return listOf(ChampEventsSectionUiModel(resourceManager.getString(title))) +
                sectionGames.map { GameCardUiModel(if (betsShown) it else it.copy(bets = emptyList())) }
        }
        return ChampUiModel(section(true, R.string.live_new) + section(false, R.string.line))
    }

    private const val SHIMMERS = 3
}
