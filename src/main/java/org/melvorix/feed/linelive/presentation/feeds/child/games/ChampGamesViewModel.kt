/*
 * Fetches the games of one championship on creation and exposes them as cards, with loading and
 * empty or error state. Failures show a retry view that re-runs the same load. As the adapter's
 * click listener, it also routes card taps to the game's page.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.games

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import gamecard.GameCardClickListener
import gamecard.GameCardUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.linelive.data.LineLiveRepository
import org.melvorix.feed.linelive.presentation.feeds.child.AbstractItemsViewModel
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The games of the championship tapped in the feed, as game cards; a card opens the game's page. */
class ChampGamesViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val screenType: LineLiveScreenType,
    private val router: OneXRouter,
    private val repository: LineLiveRepository,
    lottieConfigurator: LottieConfigurator,
) : AbstractItemsViewModel(lottieConfigurator), GameCardClickListener {

    /**
     * A missing argument gives 0, and that 0 is still sent as the championship id.
     */
    private val champId: Long = savedStateHandle.get<Long>(ChampGamesFragment.CHAMP_ID_KEY) ?: 0L
    private val items = MutableStateFlow<List<GameCardUiModel>>(emptyList())
    private val loading = MutableStateFlow(true)

    val itemsState: Flow<List<GameCardUiModel>> get() = items
    val loadingState: Flow<Boolean> get() = loading

    init {
        load()
    }

    private fun load() {
        loading.value = true
        viewModelScope.launch {
            try {
                // Each event is wrapped in a card through the `GameCardUiModel` constructor.
                items.value = repository.games(screenType.live, champId).map(::GameCardUiModel)
                // An empty result shows the "nothing found" view; a non-empty one hides it.
                showEmptyWhen(items.value.isEmpty())
            } catch (e: Exception) {
                // The retry button calls `load` again, which restarts the spinner.
                showError(::load)
            }
            // Runs after success or failure, so the spinner always stops.
            loading.value = false
        }
    }

    /**
     * Called by the adapter for a card tap; opens the game by its event id.
     */
    override fun onGameClick(item: GameCardUiModel) {
        router.navigateTo(SportGameScreen(item.event.id))
    }

    @AssistedFactory
    interface Factory : ViewModelFactory2<ChampGamesViewModel>
}
