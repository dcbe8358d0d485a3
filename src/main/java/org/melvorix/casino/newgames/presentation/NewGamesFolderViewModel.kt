package org.melvorix.casino.newgames.presentation

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import auth.AuthScreenFacade
import com.onex.domain.info.banners.models.BannerModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.data.gamesPager
import org.melvorix.casino.casino_core.presentation.CasinoBannersDelegate
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.model.Game
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel

/** The casino's newest games (paged) under the new-games banners; games open through the balance checks. */
class NewGamesFolderViewModel @Inject constructor(
    private val repository: CasinoRepository,
    private val openGameDelegate: OpenGameDelegate,
    private val bannersDelegate: CasinoBannersDelegate,
    private val authScreenFacade: AuthScreenFacade,
    private val router: Router,
) : BaseViewModel() {

    private val banners = MutableStateFlow<List<BannerModel>>(emptyList())
    private val bannerEvents = OneExecuteActionFlow<CasinoBannersDelegate.Event>()
    private val gameUpdates = OneExecuteActionFlow<Game>()
    private val favoritesLimitError = OneExecuteActionFlow<Unit>()

    /**
     * Built once, at creation, and tied to viewModelScope.
     */
    val pagingData: Flow<PagingData<Game>> = gamesPager(viewModelScope) { page, size ->
        repository.games(CasinoRepository.CASINO_PARTITION, NEWEST, page, size)
    }

    init {
        // A failed banner read is dropped, and banners keeps its empty start value.
        viewModelScope.launch { runCatching { banners.value = repository.banners(CasinoRepository.NEW_GAMES_BANNERS) } }
    }

    fun banners(): StateFlow<List<BannerModel>> = banners

    fun bannerEvents(): Flow<CasinoBannersDelegate.Event> = bannerEvents

    fun openGameEvents(): Flow<OpenGameDelegate.Event> = openGameDelegate.events()

    fun gameUpdates(): Flow<Game> = gameUpdates

    fun favoritesLimitError(): Flow<Unit> = favoritesLimitError

    /** [screenName] is the screen the game was tapped on. */
    fun onGameClick(screenName: String, game: Game) {
        // No account is passed, so the game opens through the delegate's two-argument call.
        openGameDelegate.openGame(viewModelScope, game)
    }

    fun onBannerClick(item: BannerCollectionItemModel, index: Int) {
        viewModelScope.launch {
            // A throwing delegate call becomes null and emits nothing. Otherwise its event is
            // emitted once.
            runCatching { bannersDelegate.onBannerClick(banners.value, item.bannerId, index) }.getOrNull()?.let { bannerEvents.emit(it) }
        }
    }

    /** A guest is sent to log in; a full favourites list answers with the limit error. */
    fun onFavoriteClick(game: Game) {
        // Checked before launching, so a guest goes to login without reaching the repository.
        if (!repository.isAuthorized()) return onAuthorizationRequired()
        // Other failures leave the star as it was.
        viewModelScope.launch {
            // Success emits the updated game, and a full favourites list emits the limit error.
            repository.toggleFavorite(game, gameUpdates::emit, { favoritesLimitError.emit(Unit) }) {}
        }
    }

    fun onAuthorizationRequired() = router.navigateTo(authScreenFacade.getAuthScreen(AuthScreen()))

    /**
     * NEWEST is the category id passed for the newest games.
     */
    private companion object {
        /** No category: the partition's newest games. */
        const val NEWEST = 0
    }
}
