/*
 * Builds the casino promo screen's list of blocks and turns taps on them into navigation or
 * one-off UI actions. load fills contentItems from the repository, with only one Job running at a
 * time. The account-toggle flag lives in its own StateFlow, so a reload keeps it. Search and
 * social taps are emitted on uiActions for the host to handle, while gifts, tournaments and links
 * go straight through the router. Guests are routed to the auth screen before gifts.
 */
package org.melvorix.casino.promo.presentation

import androidx.lifecycle.viewModelScope
import auth.AuthScreenFacade
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.scope.search.SearchScreenType
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.data.Tournament
import org.melvorix.casino.casino_core.navigation.CasinoGiftsScreen
import org.melvorix.casino.casino_core.navigation.CasinoTournamentsScreen
import org.melvorix.casino.navigation.GiftsChipType
import org.melvorix.casino.navigation.PromoTypeToOpen
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import promoadapter.PromoContentItem

/** The casino promo blocks: the account row's switch, gifts, tournaments, the flexi bonus and the social channel. */
class CasinoPromoViewModel @Inject constructor(
    private val repository: CasinoRepository,
    private val authScreenFacade: AuthScreenFacade,
    private val router: Router,
) : BaseViewModel() {

    /**
     * Empty only until a load finishes. A finished load always holds at least the flexi and social
     * blocks, and onRestored relies on that.
     */
    private val contentItems = MutableStateFlow<List<PromoContentItem>>(emptyList())
    /**
     * Kept apart from the list so that a reload rebuilds AccountToggle with the last chosen value.
     */
    private val hideAccountSelection = MutableStateFlow(false)
    private val uiActions = OneExecuteActionFlow<UiActions>()
    /**
     * The running load, kept so that a new load or a destroyed view can cancel it.
     */
    private var loading: Job? = null

    fun getContentItems(): StateFlow<List<PromoContentItem>> = contentItems

    fun getHideAccountSelectionState(): StateFlow<Boolean> = hideAccountSelection

    fun getUiActions(): Flow<UiActions> = uiActions

    fun onInitialStart() = load()

    /** After a restore the blocks are kept; they load only if the first load did not finish. */
    fun onRestored() {
        if (contentItems.value.isEmpty()) load()
    }

    fun onViewDestroyed() {
        // A cancelled load writes nothing, so the list can stay empty and onRestored will load
        // again.
        loading?.cancel()
    }

    fun onToggleClicked(screenName: String) {
        // Flips the flag first, then replaces only the AccountToggle items with the new value. A
        // guest's list has none, so for a guest only the flag changes and the next load uses it.
        hideAccountSelection.value = !hideAccountSelection.value
        contentItems.value = contentItems.value.map {
            if (it is PromoContentItem.AccountToggle) PromoContentItem.AccountToggle(hideAccountSelection.value) else it
        }
    }

    /** The search is the casino host's: it is asked through [UiActions.OpenSearch]. */
    fun onSearchClicked(screenName: String) {
        viewModelScope.launch { uiActions.emit(UiActions.OpenSearch(SearchScreenType.CASINO_PROMO)) }
    }

    /** All tournaments; [bannerId] (0 = none) is opened among them. */
    fun onShowAllPromoClicked(bannerId: Long) = router.navigateTo(CasinoTournamentsScreen(bannerId))

    fun onTournamentClicked(tournament: Tournament) = router.navigateTo(CasinoTournamentsScreen(tournament.id))

    /** A guest is sent to log in first. */
    fun openGifts(chip: GiftsChipType) {
        if (!repository.isAuthorized()) return router.navigateTo(authScreenFacade.getAuthScreen(AuthScreen()))
        router.navigateTo(CasinoGiftsScreen(chip))
    }

    /** The flexi bonus is chosen among the bonuses. */
    fun onFlexiButtonClicked(screenName: String) = openGifts(GiftsChipType.BONUSES)

    fun onSocialClicked(url: String) {
        viewModelScope.launch { uiActions.emit(UiActions.OpenTelegram(url)) }
    }

    /** Without the app the channel opens in the browser. */
    fun onTelegramNotInstalled(url: String) = router.openLink(url)

    fun openPromoType(screenName: String, promoType: PromoTypeToOpen) {
        when (promoType) {
            // None does nothing. A tournament id goes through onShowAllPromoClicked, so it is
            // opened among all tournaments.
            PromoTypeToOpen.None -> Unit
            is PromoTypeToOpen.Gifts -> openGifts(promoType.chip)
            is PromoTypeToOpen.Tournament -> onShowAllPromoClicked(promoType.id)
        }
    }

    /** Each block that fails to load is left out. */
    private fun load() {
        // Only one load runs: a second call drops the first.
        loading?.cancel()
        loading = viewModelScope.launch {
            val authorized = repository.isAuthorized()
            // Gifts are fetched only when authorized, and only their count is kept. A failure
            // gives null and the gifts block is dropped.
            val gifts = if (authorized) runCatching { repository.gifts().size }.getOrNull() else null
            val tournaments = runCatching { repository.tournaments() }.getOrNull()
            // runCatching also catches the CancellationException of a cancelled job. This check is
            // what stops a cancelled load from overwriting the list.
            ensureActive()
            // The order is fixed: toggle, gifts, tournaments, flexi, social. For example, a guest
            // whose tournaments call fails gets [Flexi, Social]. An authorized user with 3 gifts
            // and no tournaments gets [AccountToggle, Gifts(3), Flexi, Social].
            contentItems.value = listOfNotNull(
                PromoContentItem.AccountToggle(hideAccountSelection.value).takeIf { authorized },
                gifts?.let { PromoContentItem.Gifts(it) },
                tournaments?.takeIf { it.isNotEmpty() }?.let { PromoContentItem.Tournaments(it) },
                PromoContentItem.Flexi,
                PromoContentItem.Social(dd.DomainStorage.baseUrl.trimEnd('/') + TELEGRAM_PATH),
            )
        }
    }

    /**
     * One-off requests the screen carries out itself, emitted through OneExecuteActionFlow from
     * viewModelScope.
     */
    sealed class UiActions {
        data class OpenTelegram(val url: String) : UiActions()

        data class OpenSearch(val type: SearchScreenType) : UiActions()
    }

    private companion object {
        const val TELEGRAM_PATH = "/casino/telegram"
    }
}
