/*
 * Builds the promo list from the section's fixed promos plus one entry per game the user holds
 * bonuses in, and shows a signed-in user's games balance. The list and the balance both go out
 * through the one viewState flow, so the screen tells them apart by type. A promo passed in when
 * the screen first opens is navigated to once, guarded by a flag in SavedStateHandle. The screen
 * must call onViewInit to load, and must call onFragmentPause and onFragmentResume in pairs so the
 * balance is refreshed on return.
 */
package org.melvorix.games_section.feature.promo.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.games.router.CashbackScreen
import app.games.router.DailyQuestScreen
import app.games.router.OneXGameBonusesScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import com.melvorix.onexuser.domain.user.UserInteractor
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import models.PromoType
import org.melvorix.client1.R
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.games_section.api.models.OneXGamesPromoType
import org.melvorix.games_section.feature.bonuses.data.OneXGameBonusesRepository
import org.melvorix.ui_common.resources.UiText
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.uikit.components.accountselection.AccountSelectionStyle

/**
 * The promos of the 1x games section: the daily quest, cashback, and the games the user holds
 * bonuses in; a signed-in user also sees the games account. A promo given on opening is gone to at once.
 */
class OneXGamesPromoViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val promoScreenToOpen: OneXGamesPromoType,
    private val bonusesRepository: OneXGameBonusesRepository,
    private val gamesInteractor: GamesInteractor,
    private val userInteractor: UserInteractor,
    private val router: OneXRouter,
    private val lottieConfigurator: LottieConfigurator
) : ViewModel() {

    sealed interface ViewState {
        data class PromoListState(val promoList: List<PromoType>) : ViewState
        data class BalanceState(val accountTitle: String, val balanceValue: String, val currencySymbol: String) : ViewState
        data class EmptyState(val config: LottieConfig) : ViewState
        data object Idle : ViewState
    }

    /**
     * True only for a signed-in user; set in onViewInit.
     */
    data class AccountSelectionState(val accountSelectionVisible: Boolean)

    private val viewState = OneExecuteActionFlow<ViewState>()
    private val balanceDialogEvents = OneExecuteActionFlow<Unit>()
    private val accountSelectionState = MutableStateFlow(AccountSelectionState(false))
    /**
     * Nothing in this class changes it from PRIMARY.
     */
    private val style = MutableStateFlow(AccountSelectionStyle.PRIMARY)
    /**
     * Set by onFragmentPause, so onFragmentResume can tell a return from a first showing.
     */
    private var paused = false

    init {
        // The flag lives in SavedStateHandle and survives recreation of the ViewModel, so the
        // given promo opens only once per screen.
        if (savedStateHandle.get<Boolean>(OPENED) != true) {
            savedStateHandle[OPENED] = true
            // Passes GAME_UNAVAILABLE, so a BONUS promo given on opening leads nowhere, while
            // daily quest and cashback do open.
            open(promoScreenToOpen, OneXGamesType.GAME_UNAVAILABLE)
        }
    }

    fun viewState(): Flow<ViewState> = viewState

    fun showBalanceDialogEvents(): Flow<Unit> = balanceDialogEvents

    fun accountSelectionState(): StateFlow<AccountSelectionState> = accountSelectionState

    fun accountSelectionStyle(): StateFlow<AccountSelectionStyle> = style

    fun onViewInit() {
        // Read once per call, so a later sign-in is seen only on the next onViewInit.
        val authorized = userInteractor.isAuthorized()
        accountSelectionState.value = AccountSelectionState(authorized)
        viewModelScope.launch {
            try {
                // Makes one promo per game. For example, bonuses for games 5, 5 and 7 give two
                // entries, each named after the first bonus of its game.
                val bonusGames = bonusesRepository.bonuses().groupBy { it.gameId }.values.map { bonuses ->
                    PromoType(
                        OneXGamesPromoType.BONUS,
                        UiText.ByString(bonuses.first().gameName),
                        UiText.ByRes(R.string.games_promo_bonuses_description),
                        OneXGamesType.fromGameId(bonuses.first().gameId)
                    )
                }
                // The fixed promos come first, then the bonus games in the order their game ids
                // first appear.
                viewState.emit(ViewState.PromoListState(SECTION_PROMOS + bonusGames))
            } catch (throwable: Throwable) {
                // The error view's button runs onViewInit again, which also reloads the balance of
                // a signed-in user.
                viewState.emit(ViewState.EmptyState(lottieConfigurator.getLottieConfig(LottieSet.ERROR, onButtonClick = ::onViewInit)))
            }
        }
        // Runs alongside the bonuses request, so the balance and the list can arrive in either
        // order.
        if (authorized) onUpdateBalanceClick()
    }

    fun onPromoClick(screenName: String, promo: PromoType) = open(promo.type, promo.gameType)

    private fun open(type: OneXGamesPromoType, gameType: OneXGamesType) {
        when (type) {
            OneXGamesPromoType.DAILY_QUEST -> router.navigateTo(DailyQuestScreen())
            OneXGamesPromoType.CASHBACK -> router.navigateTo(CashbackScreen())
            // A bonus promo without a known game does nothing.
            OneXGamesPromoType.BONUS -> if (gameType != OneXGamesType.GAME_UNAVAILABLE) router.navigateTo(OneXGameBonusesScreen(gameType))
            OneXGamesPromoType.UNKNOWN -> Unit
        }
    }

    fun onBalanceSelected(balance: Balance) {
        gamesInteractor.setActiveBalance(balance)
        // The chosen balance is set as active first, then shown without being reloaded.
        viewModelScope.launch { showBalance(balance) }
    }

    fun onUpdateBalanceClick() {
        viewModelScope.launch {
            // A failed load is ignored, and the last balance shown stays on screen.
            runCatching { gamesInteractor.loadBalance() }.onSuccess { showBalance(it) }
        }
    }

    /**
     * Shows the balance's name, its money formatted by MoneyFormatter, and its currency symbol.
     */
    private suspend fun showBalance(balance: Balance) =
        viewState.emit(ViewState.BalanceState(balance.name, MoneyFormatter.format(balance.money), balance.currencySymbol))

    fun onAccountClick() {
        viewModelScope.launch { balanceDialogEvents.emit(Unit) }
    }

    /** Topping up is the payment screen's (wallet area), which is not in the build. */
    fun onTopUpClick(screenName: String) = Unit

    fun onBackClick() = router.back()

    fun onFragmentPause() {
        paused = true
    }

    /** Back from a promo or a game: the account's money may have moved meanwhile. */
    fun onFragmentResume() {
        // The first resume after creation finds paused false and does not reload, since onViewInit
        // already loads the balance.
        if (paused && accountSelectionState.value.accountSelectionVisible) onUpdateBalanceClick()
        paused = false
    }

    private companion object {
        /**
         * The key of the flag in SavedStateHandle.
         */
        const val OPENED = "OPENED"
        /**
         * Always listed before any bonus games.
         */
        val SECTION_PROMOS = listOf(
            PromoType(OneXGamesPromoType.DAILY_QUEST, UiText.ByRes(R.string.daily_quest_title), UiText.ByRes(R.string.games_promo_daily_quest_description)),
            PromoType(OneXGamesPromoType.CASHBACK, UiText.ByRes(R.string.games_promo_cashback), UiText.ByRes(R.string.games_promo_cashback_description))
        )
    }
}
