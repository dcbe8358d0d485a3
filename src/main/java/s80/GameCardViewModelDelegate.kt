package s80

import androidx.lifecycle.SavedStateHandle
import gamecard.GameCardEvent
import h90.GameClickData
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.betting.event_card.presentation.delegates.GameCardClickListener
import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.ui_common.viewmodel.core.ViewModelDelegate

typealias GameCardCommonAdapterDelegates = gamecard.GameCardCommonAdapterDelegates

/** A view model's game cards: the games shown and the taps on them, as what to open. */
interface GameCardCallbacks : GameCardClickListener {
    fun gameCardEvents(): Flow<GameCardEvent>

    fun setGames(games: List<PopularEvent>)
}

/**
 * The game cards' part of a view model: a tapped game opens its page, a cyber game (or one not
 * among the games shown) the cyber game's page, another its line or live page.
 */
class GameCardViewModelDelegate @Inject constructor() : GameCardCallbacks, ViewModelDelegate {

    private val events = MutableSharedFlow<GameCardEvent>(extraBufferCapacity = 1)
    private var games: List<PopularEvent> = emptyList()
    private var entryPoint: AnalyticsEventModel.EntryPointType = AnalyticsEventModel.EntryPointType.Unknown()

    fun setEntryPoint(entryPoint: AnalyticsEventModel.EntryPointType) {
        this.entryPoint = entryPoint
    }

    override fun attach(scope: CoroutineScope, savedStateHandle: SavedStateHandle) = Unit

    override fun gameCardEvents(): Flow<GameCardEvent> = events

    override fun setGames(games: List<PopularEvent>) {
        this.games = games
    }

    override fun onGameClick(item: GameClickData) {
        val game = games.firstOrNull { it.id == item.id }
        events.tryEmit(
            if (game == null || game.cyber) GameCardEvent.OpenCyberGame(item.id)
            else GameCardEvent.OpenGame(game.id)
        )
    }
}
