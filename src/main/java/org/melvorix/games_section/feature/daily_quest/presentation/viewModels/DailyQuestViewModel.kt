/*
 * onViewReady loads, in order, the active games balance, the accounts to pick among, and the
 * quests. It publishes them through accountState, quests and screenEvents. One-off requests, such
 * as progress, the account picker and balance errors, go through events. Taps come back through
 * onItemClicked, which opens a game, shows the account picker or opens the rules. Whether an
 * account was already picked is kept in savedStateHandle under ACCOUNT_CHOSEN, so it survives as
 * long as the saved state does.
 */
package org.melvorix.games_section.feature.daily_quest.presentation.viewModels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.games.router.OneXGameScreens
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import com.melvorix.onexuser.domain.entity.onexgame.configs.getGameId2
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dd.DomainStorage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import models.DailyQuestGameBalance
import models.DailyQuestItem
import models.DailyQuestItemType
import models.DailyQuestStatus
import org.melvorix.core.data.BalanceRepository
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.games_section.feature.daily_quest.data.DailyQuestRepository
import org.melvorix.ui_common.resources.UiText
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.uikit.components.accountselection.AccountSelectionStyle
import resources.StringResources
import wallet.WalletItem

/**
 * The user's quests of the day with their progress and the bonus for doing them all, and the games
 * account they are played on. A quest opens its game; with several accounts and none chosen yet
 * the user picks one first.
 */
class DailyQuestViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val repository: DailyQuestRepository,
    private val gamesInteractor: GamesInteractor,
    private val screens: OneXGameScreens,
    private val router: OneXRouter,
    private val lottieConfigurator: LottieConfigurator,
    private val balanceRepository: BalanceRepository
) : ViewModel() {

    /**
     * Sent through events for the view to act on: a wallet list tied to a game id, progress on or
     * off, a balance error, or the account switcher.
     */
    sealed interface UiEvent {
        data class ShowBalancesList(val wallets: List<WalletItem>, val gameId: Long) : UiEvent
        data class ProgressChanged(val visible: Boolean) : UiEvent
        data object ShowBalanceError : UiEvent
        data object ShowChangeBalance : UiEvent
    }

    sealed interface ScreenEvent {
        data object Idle : ScreenEvent
        data class ShowLottieError(val config: LottieConfig) : ScreenEvent
        data object ShowContent : ScreenEvent
    }

    /**
     * Holds empty strings and visible false until showBalance fills it from a loaded or chosen
     * balance.
     */
    data class AccountState(
        val accountTitle: String = "",
        val balanceValue: String = "",
        val balanceCurrency: String = "",
        val visible: Boolean = false
    )

    val balanceStyle: StateFlow<AccountSelectionStyle> = MutableStateFlow(AccountSelectionStyle.PRIMARY)
    val events = OneExecuteActionFlow<UiEvent>()
    val quests = MutableStateFlow<List<DailyQuestItem>>(emptyList())
    val screenEvents = MutableStateFlow<ScreenEvent>(ScreenEvent.Idle)
    val accountState = MutableStateFlow(AccountState())

    /**
     * Read only when questItems builds the bonus row, so a title passed to loadBonus shows from
     * the next load onward.
     */
    private var bonusTitleRes = StringResources.daily_quest_bonus
    private var loadJob: Job? = null

    /** The text the bonus row tells the bonus by. */
    fun loadBonus(titleRes: Int) {
        bonusTitleRes = titleRes
    }

    fun onViewReady() {
        // Each call cancels the load still running, so a retry from the error view cannot leave
        // two loads writing quests.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            events.emit(UiEvent.ProgressChanged(true))
            try {
                // The balance is shown before the accounts and quests load, so it stays visible
                // even if the quests then fail.
                val accounts = gamesInteractor.loadBalance().let { showBalance(it); accountsToChoose() }
                quests.value = questItems(accounts)
                screenEvents.value = ScreenEvent.ShowContent
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (throwable: Throwable) {
                screenEvents.value = ScreenEvent.ShowLottieError(
                    lottieConfigurator.getLottieConfig(LottieSet.ERROR, onButtonClick = ::onViewReady)
                )
            } finally {
                // Skipped once the job is cancelled, so a replaced load does not hide the progress
                // that the new load has just turned on.
                if (isActive) events.emit(UiEvent.ProgressChanged(false))
            }
        }
    }

    /** The accounts the user picks among before a quest's game, while none was chosen on this screen. */
    private suspend fun accountsToChoose(): List<WalletItem> =
        if (savedStateHandle.get<Boolean>(ACCOUNT_CHOSEN) == true) emptyList()
        else balanceRepository.accounts().filter { !it.bonus }.map(::WalletItem).takeIf { it.size > 1 }.orEmpty()

    private suspend fun questItems(accounts: List<WalletItem>): List<DailyQuestItem> {
        val dailyQuest = repository.dailyQuest()
        // An empty list makes quest taps open the game directly; otherwise every quest row carries
        // the wallets to pick from.
        val balance = if (accounts.isEmpty()) DailyQuestGameBalance.Default else DailyQuestGameBalance.Wallets(accounts)
        val items = dailyQuest.quests.map { quest ->
            DailyQuestItem(
                type = OneXGamesTypeCommon.create(quest.gameId, quest.forceIFrame),
                gameName = quest.gameName,
                description = UiText.ByString(quest.description),
                progress = quest.progress,
                target = quest.target,
                status = if (quest.progress >= quest.target) DailyQuestStatus.COMPLETE else DailyQuestStatus.ACTIVE,
                itemType = DailyQuestItemType.QUEST,
                balance = balance
            )
        }
        // Counts completed quests against all quests, for example 2 of 3. Its status follows only
        // the server's granted flag, and it carries no balance.
        val bonus = DailyQuestItem(
            type = OneXGamesTypeCommon.create(dailyQuest.bonus.gameId, false),
            gameName = dailyQuest.bonus.gameName,
            description = UiText.ByRes(bonusTitleRes),
            progress = items.count { it.status == DailyQuestStatus.COMPLETE },
            target = items.size,
            status = if (dailyQuest.bonus.granted) DailyQuestStatus.COMPLETE else DailyQuestStatus.ACTIVE,
            itemType = DailyQuestItemType.BONUS,
            balance = null
        )
        return items + bonus
    }

    fun onItemClicked(
        screenName: String,
        type: OneXGamesTypeCommon,
        gameName: String,
        itemIndex: Int,
        balance: DailyQuestGameBalance,
        status: DailyQuestStatus,
        itemType: DailyQuestItemType
    ) {
        when {
            // A bonus tap opens the rules. A quest row with wallets asks for a pick and sends the
            // game id of the stored row at itemIndex. Any other tap opens the game.
            itemType == DailyQuestItemType.BONUS -> onInfoClicked()
            balance is DailyQuestGameBalance.Wallets -> viewModelScope.launch {
                events.emit(UiEvent.ShowBalancesList(balance.wallets, quests.value[itemIndex].type.getGameId2()))
            }
            else -> openGame(type, gameName)
        }
    }

    /** A wallet was picked for the quest's game: the game opens on it, and no more picking on this screen. */
    fun onGameBalanceSelected(wallet: WalletItem, gameId: Long) {
        onBalanceSelected(wallet.balance)
        savedStateHandle[ACCOUNT_CHOSEN] = true
        // Every quest row drops its wallets, so later taps open games directly.
        quests.value = quests.value.map { if (it.itemType == DailyQuestItemType.QUEST) it.copy(balance = DailyQuestGameBalance.Default) else it }
        // Opens the first row whose game id matches; if none matches, nothing opens.
        quests.value.firstOrNull { it.type.getGameId2() == gameId }?.let { openGame(it.type, it.gameName) }
    }

    private fun openGame(type: OneXGamesTypeCommon, gameName: String) {
        screens.screen(type, gameName)?.let(router::navigateTo)
    }

    /** The rules of the daily quest, on the games server's page. */
    fun onInfoClicked() = router.openLink("${DomainStorage.baseUrl.trimEnd('/')}$RULES_PAGE")

    fun onBalanceSelected(balance: Balance) {
        gamesInteractor.setActiveBalance(balance)
        showBalance(balance)
    }

    fun updateBalance() {
        viewModelScope.launch {
            try {
                // A failed reload keeps the last shown balance and sends ShowBalanceError.
                showBalance(gamesInteractor.loadBalance())
            } catch (throwable: Throwable) {
                events.emit(UiEvent.ShowBalanceError)
            }
        }
    }

    /**
     * visible is false whenever balance.isEmpty() is true, which hides the account selection.
     */
    private fun showBalance(balance: Balance) {
        accountState.value = AccountState(
            accountTitle = balance.name,
            balanceValue = MoneyFormatter.format(balance.money),
            balanceCurrency = balance.currencySymbol,
            visible = !balance.isEmpty()
        )
    }

    fun onAccountClicked() {
        viewModelScope.launch { events.emit(UiEvent.ShowChangeBalance) }
    }

    /** Topping up is the payment screen's (wallet area), which is not in the build. */
    fun onTopUpClicked(screenName: String) = Unit

    fun onBackClicked() = router.back()

    /** Nothing of this screen runs in the background, so leaving the foreground changes nothing. */
    fun onPaused() = Unit

    private companion object {
        /**
         * Key in savedStateHandle; only onGameBalanceSelected sets it.
         */
        const val ACCOUNT_CHOSEN = "ACCOUNT_CHOSEN"
        const val RULES_PAGE = "/games/daily-quest/rules"
    }
}
