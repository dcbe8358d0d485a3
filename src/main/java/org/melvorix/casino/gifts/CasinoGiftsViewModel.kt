/*
 * Keeps the user's gifts and shows them through the selected chip. loadGifts fills gifts from the
 * repository, and giftsState combines gifts with chip, so a chip tap re-filters the cached list
 * without a new request. Deleting a bonus or flipping its active flag writes through the
 * repository and then reads the whole list again, so the screen shows what the repository returns
 * rather than a local edit. Each coroutine gets an error handler built with this view model.
 * onDataLoadingError turns a load failure into an Error connection state, and a later successful
 * load sets it back to Connected.
 */
package org.melvorix.casino.gifts

import androidx.lifecycle.viewModelScope
import auth.AuthScreenFacade
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import mh0.GamesCategory
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.navigation.AvailableGamesScreen
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.model.Game
import org.melvorix.casino.model.Gift
import org.melvorix.casino.navigation.GiftsChipType
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.launchSafely
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.StringResources

/**
 * The user's gifts by chip: a bonus can be paused/resumed, given up or its games opened; free spins show
 * their category's top games, which open through the balance checks.
 */
class CasinoGiftsViewModel @Inject constructor(
    private val repository: CasinoRepository,
    private val openGameDelegate: OpenGameDelegate,
    private val lottieConfigurator: LottieConfigurator,
    private val authScreenFacade: AuthScreenFacade,
    private val router: Router,
) : BaseViewModel() {

    /**
     * Buffered, so trySend in handleCustomError can queue a message while nothing collects, up to
     * the buffer's capacity. receiveAsFlow hands each event to only one collector.
     */
    val eventChannel = Channel<Event>(Channel.BUFFERED)

    /**
     * The full, unfiltered list from the last successful read. It stays empty until the first load
     * succeeds.
     */
    private val gifts = MutableStateFlow<List<Gift>>(emptyList())
    /**
     * Starts at ALL, so every gift shows until a chip is tapped.
     */
    private val chip = MutableStateFlow(GiftsChipType.ALL)
    /**
     * Holds the games of the last category passed to loadTopGames. Each load replaces the list
     * rather than adding to it.
     */
    private val topGames = MutableStateFlow<List<Game>>(emptyList())
    private val connectionState = MutableStateFlow<ConnectionErrorState>(ConnectionErrorState.Connected)

    init {
        // Starts loading at creation. loadGifts is also public, so the screen can call it again to
        // retry.
        loadGifts()
    }

    fun events(): Flow<Event> = eventChannel.receiveAsFlow()

    fun chip(): StateFlow<GiftsChipType> = chip

    /** The gifts of the chosen chip. */
    fun giftsState(): Flow<List<Gift>> = combine(gifts, chip) { all, type ->
        when (type) {
            // combine emits again when either gifts or chip changes. For example, with two bonuses
            // and one free spin cached, tapping BONUSES emits just the two bonuses.
            GiftsChipType.ALL -> all
            GiftsChipType.BONUSES -> all.filter { it.type == Gift.Type.BONUS }
            GiftsChipType.FREE_SPINS -> all.filter { it.type == Gift.Type.FREE_SPIN }
        }
    }

    fun topGames(): StateFlow<List<Game>> = topGames

    fun connectionState(): StateFlow<ConnectionErrorState> = connectionState

    fun onChipClicked(type: GiftsChipType) {
        chip.value = type
    }

    fun loadGifts() {
        viewModelScope.launchSafely(LoadCurrentGiftsErrorHandler(this)) {
            // Connected is set only after the read returns. If gifts() throws, neither line runs
            // and the previous list stays.
            gifts.value = repository.gifts()
            connectionState.value = ConnectionErrorState.Connected
        }
    }

    fun deleteBonus(gift: Gift) {
        viewModelScope.launchSafely(DeleteBonusErrorHandler(this)) {
            // The list is read again rather than edited locally. If deleteGift throws, that read
            // is skipped and the old list stays.
            repository.deleteGift(gift.id)
            gifts.value = repository.gifts()
        }
    }

    fun changeBonusState(gift: Gift) {
        viewModelScope.launchSafely(EditStateBonusesErrorHandler(this)) {
            // Sends the opposite of the flag on the item the UI holds: an active gift (true) is
            // sent false to pause it, and an inactive one is sent true to resume it.
            repository.setGiftState(gift.id, !gift.active)
            gifts.value = repository.gifts()
        }
    }

    /**
     * The bonus's own account goes along with its id, so its games open on that account.
     */
    fun openBonusGames(gift: Gift) = router.navigateTo(AvailableGamesScreen(gift.id.toInt(), gift.accountId))

    /** Free spins: their category is shown with its top games. */
    fun openFreeSpins(gift: Gift) = CategoryGamesLauncher(this, GamesCategory(gift.categoryId, CasinoRepository.CASINO_PARTITION, gift.amount))()

    /**
     * If a loaded gift has the same category id, its title is used. Otherwise, or before gifts
     * load, the category's own title is used.
     */
    fun titleFor(category: GamesCategory): String = gifts.value.firstOrNull { it.categoryId == category.id }?.title ?: category.title

    fun subtitleFor(category: GamesCategory): String = category.title

    fun loadTopGames(category: GamesCategory) {
        viewModelScope.launchSafely(GetTopGamesErrorHandler(this)) {
            // Asks for page 0 with TOP_GAMES items, that is, the first ten games of that category
            // in its partition.
            topGames.value = repository.games(category.partitionId, category.id, 0, TOP_GAMES)
        }
    }

    /** A guest is asked to log in first. */
    fun playGame(game: Game, categoryId: Long) = GameClickHandler(this, game, categoryId)(!repository.isAuthorized())

    fun openGame(game: Game, categoryId: Long) {
        // join suspends this coroutine until the job returned by the delegate completes.
        viewModelScope.launchSafely(OpenGameErrorHandler(this)) { openGameDelegate.openGame(this, game).join() }
    }

    fun openGameEvents(): Flow<OpenGameDelegate.Event> = openGameDelegate.events()

    fun showLoginRequired(game: Game) = onAuthorizationRequired()

    /**
     * Both the playGame login path and showLoginRequired end here, at the auth screen from the
     * facade.
     */
    fun onAuthorizationRequired() = router.navigateTo(authScreenFacade.getAuthScreen(AuthScreen()))

    /** Only a favourites chip filters favourites; the gifts screen has none. */
    fun isFavoriteFilterEnabled(): Boolean = false

    fun handleCustomError(throwable: Throwable, message: String) {
        // trySend never suspends. When the buffer is full, the message is not queued and the
        // result is ignored.
        eventChannel.trySend(Event.Error(message))
    }

    fun onDataLoadingError(throwable: Throwable) {
        // The Error state carries the ERROR Lottie set with the data_retrieval_error text, for the
        // screen's empty view.
        connectionState.value = ConnectionErrorState.Error(
            lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.data_retrieval_error)
        )
    }

    /** A gift category to show with its games. */
    data class GiftItem(val category: GamesCategory, val title: String, val subtitle: String)

    /**
     * One-off events, read through events().
     */
    sealed interface Event {
        data class Show(val item: GiftItem) : Event

        data class Error(val message: String) : Event
    }

    /**
     * Connected hides the error view. Error carries the config the view shows.
     */
    sealed interface ConnectionErrorState {
        data object Connected : ConnectionErrorState

        data class Error(val config: LottieErrorConfig) : ConnectionErrorState
    }

    private companion object {
        /**
         * How many games loadTopGames asks for.
         */
        const val TOP_GAMES = 10
    }
}
