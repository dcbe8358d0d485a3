/*
 * Keeps banners, categories and games in three ContentState flows, each filled by load. load marks
 * its section Loading, cancels that section's earlier job, and then publishes Content or hands the
 * failure to an overridable error hook. Nothing loads until a subclass calls loadData.
 * collectScreen and screenModel fold the three sections and the selected category into one
 * PopularCasinoUiModel. User actions send one-shot Event values to the fragment, and failed
 * actions reach the user as strings through MessageSender. Choosing a category reloads only the
 * games.
 */
package org.melvorix.casino_popular.impl.presentation

import androidx.lifecycle.viewModelScope
import com.onex.domain.info.banners.models.BannerModel
import content.ContentState
import content.dataOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.melvorix.casino.domain.exceptions.FavoritesLimitException
import org.melvorix.casino.model.Game
import org.melvorix.popular.impl.data.PopularCasinoCategory
import org.melvorix.popular.impl.data.PopularRepository
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.ResourceManager
import resources.StringResources
import retrofit2.HttpException
import uimodel.GameItem

/**
 * A popular casino screen of one partition: its banners, categories and games (all of them, or
 * those of the chosen category), each loaded on its own. Games open in the browser; guests are
 * asked to log in first.
 */
abstract class PopularCasinoBaseViewModel(
    private val partition: Int,
    private val bannersType: String,
    protected val repository: PopularRepository,
    val resourceManager: ResourceManager,
    val messageSender: MessageSender,
) : BaseViewModel() {

    val bannersState = MutableStateFlow<ContentState>(ContentState.Idle)
    val categoriesState = MutableStateFlow<ContentState>(ContentState.Idle)
    val gamesState = MutableStateFlow<ContentState>(ContentState.Idle)
    val selectedCategory = MutableStateFlow<Int?>(null)

    private val events = OneExecuteActionFlow<Event>()

    /**
     * Holds one job per section, keyed by that section's flow, so reloading one section never
     * cancels another.
     */
    private val loadJobs = mutableMapOf<MutableStateFlow<ContentState>, Job>()

    fun events(): Flow<Event> = events

    fun messages(): Flow<String> = messageSender.messages

    /** Loads every section again; the error view's button asks for it. */
    open fun refreshDataOnLottieButtonClick() = loadData()

    protected open fun loadData() {
        load(bannersState, ::onBannersError) { repository.banners(bannersType) }
        load(categoriesState, ::onCategoriesError) { repository.categories(partition) }
        loadGames()
    }

    /**
     * Reads selectedCategory when the call is made and passes null when no category is chosen.
     * Each returned game is wrapped in a GameItem.
     */
    private fun loadGames() = load(gamesState, ::onGamesError) {
        repository.games(partition, selectedCategory.value).map(::GameItem)
    }

    private fun load(state: MutableStateFlow<ContentState>, onError: (Throwable) -> Unit, block: suspend () -> Any) {
        // Loading is set before the old job is cancelled. The cancelled job rethrows
        // CancellationException, so it cannot overwrite the newer state with an error.
        state.value = ContentState.Loading
        loadJobs[state]?.cancel()
        loadJobs[state] = viewModelScope.launch {
            try {
                state.value = ContentState.Content(block())
            } catch (e: CancellationException) {
                // Rethrown so that cancellation by a newer load, or by the scope, ends the job
                // quietly instead of being reported as a failed load.
                throw e
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    protected open fun onBannersError(throwable: Throwable) {
        bannersState.value = ContentState.Error(throwable)
    }

    protected open fun onCategoriesError(throwable: Throwable) {
        categoriesState.value = ContentState.Error(throwable)
    }

    protected open fun onGamesError(throwable: Throwable) {
        gamesState.value = ContentState.Error(throwable)
    }

    /** A failed action (not a section load): the user hears of it in a message. */
    fun onError(throwable: Throwable) {
        // Uses the data-retrieval text when isNetworkError holds and the generic action-failed
        // text otherwise. The message is sent from a new coroutine, so callers do not suspend.
        viewModelScope.launch {
            messageSender.showMessage(
                resourceManager.getString(
                    if (throwable.isNetworkError()) StringResources.data_retrieval_error else StringResources.popular_action_failed
                )
            )
        }
    }

    /** Tapping a category shows its games only; tapping it again shows all. */
    fun onCategoryClick(categoryId: Int) {
        // takeIf gives null when the same id is tapped again, so the choice toggles. With 5
        // selected, tapping 5 sets null (all games) and tapping 3 sets 3.
        selectedCategory.value = categoryId.takeIf { it != selectedCategory.value }
        loadGames()
    }

    fun onBannerClick(bannerId: Int) {
        // Only banners already loaded as Content can match. An unknown id, or a list that is not
        // loaded, returns without doing anything.
        val banner = bannersState.value.dataOrNull<List<BannerModel>>()?.firstOrNull { it.bannerId == bannerId } ?: return
        viewModelScope.launch {
            when {
                // A deeplink wins over a site link. A banner whose action is false, or whose links
                // are both empty, sends nothing.
                banner.action && banner.deeplink.isNotEmpty() -> events.send(Event.OpenDeepLink(banner.deeplink))
                banner.action && banner.siteLink.isNotEmpty() -> events.send(Event.OpenLink(banner.siteLink))
            }
        }
    }

    /** A guest is asked to log in: casino games are played on the user's account. */
    fun openGame(screenName: String, game: Game, subcategoryId: Int) {
        viewModelScope.launch {
            if (!repository.isAuthorized()) {
                events.send(Event.AuthRequired)
            } else {
                // For example, game 42 opened with subcategory 7 from PopularCasinoFragment gives
                // casino/play/42?category=7&from=PopularCasinoFragment.
                events.send(Event.OpenLink(gameLink(game.id, subcategoryId, screenName)))
            }
        }
    }

    fun openGameById(screenName: String, gameId: Long) {
        // Looks only in the loaded games and returns silently on a missing id or when games are
        // not Content. A selected category takes precedence over the game's own category.
        val game = gamesState.value.dataOrNull<List<GameItem>>()?.firstOrNull { it.id == gameId }?.game ?: return
        openGame(screenName, game, selectedCategory.value ?: game.categoryId)
    }

    /** Marks or unmarks the game; the list is full at the server's limit, and guests have no list. */
    fun toggleFavorite(item: GameItem, subcategoryId: Int) {
        viewModelScope.launch {
            if (!repository.isAuthorized()) {
                events.send(Event.AuthRequired)
                return@launch
            }
            try {
                // The repository returns the new favourite flag. Only the item with the same id is
                // rebuilt, with that flag copied into its game.
                val favorite = repository.toggleFavorite(item.id)
                // If games are not Content at this point, for example during a reload, the server
                // change stands but no list is updated.
                val games = gamesState.value.dataOrNull<List<GameItem>>() ?: return@launch
                gamesState.value = ContentState.Content(
                    games.map { if (it.id == item.id) GameItem(it.game.copy(favorite = favorite)) else it }
                )
            } catch (e: FavoritesLimitException) {
                // The favourites limit gets its own overridable message. HTTP and IO failures go
                // to onError, and any other exception is not caught here.
                onFavoritesLimit()
            } catch (e: HttpException) {
                onError(e)
            } catch (e: java.io.IOException) {
                onError(e)
            }
        }
    }

    protected open suspend fun onFavoritesLimit() =
        messageSender.showMessage(resourceManager.getString(StringResources.casino_favorites_limit_error))

    /** Hands [collector] the screen's state ([state] of the model) on every change of a section. */
    protected fun <S> collectScreen(collector: FlowCollector<S>, state: (PopularCasinoUiModel) -> S) {
        viewModelScope.launch {
            // combine emits once all four StateFlows have values, which they always do, and again
            // on any change. The lambda ignores its arguments and rereads the flows through
            // screenModel. There, loading is true while any section is Loading, and error is the
            // first failure in the order banners, categories, games.
            combine(bannersState, categoriesState, gamesState, selectedCategory) { _, _, _, _ -> state(screenModel()) }.collect(collector)
        }
    }

    /** The sections as the screen draws them. */
    protected fun screenModel(): PopularCasinoUiModel = PopularCasinoUiModel(
        banners = bannersState.value.dataOrNull<List<BannerModel>>().orEmpty(),
        categories = categoriesState.value.dataOrNull<List<PopularCasinoCategory>>().orEmpty(),
        games = gamesState.value.dataOrNull<List<GameItem>>().orEmpty(),
        selectedCategory = selectedCategory.value,
        loading = listOf(bannersState, categoriesState, gamesState).any { it.value == ContentState.Loading },
        error = listOf(bannersState, categoriesState, gamesState).firstNotNullOfOrNull { (it.value as? ContentState.Error)?.throwable },
    )

    /**
     * Consumed once by the fragment: OpenLink opens the browser, OpenDeepLink starts an activity
     * inside this app, and AuthRequired shows a snackbar.
     */
    sealed interface Event {
        data class OpenLink(val url: String) : Event
        data class OpenDeepLink(val deeplink: String) : Event
        data object AuthRequired : Event
    }

    private companion object {
        fun gameLink(gameId: Long, subcategoryId: Int, screenName: String) =
            "casino/play/$gameId?category=$subcategoryId&from=$screenName"
    }
}

/** What a popular casino screen draws: [error] is the first section that failed to load. */
data class PopularCasinoUiModel(
    val banners: List<BannerModel> = emptyList(),
    val categories: List<PopularCasinoCategory> = emptyList(),
    val games: List<GameItem> = emptyList(),
    val selectedCategory: Int? = null,
    val loading: Boolean = false,
    val error: Throwable? = null,
    val refreshing: Boolean = false,
)
