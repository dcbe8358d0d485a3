package gamecard

import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import h90.GameClickData
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.betting.event_card.presentation.delegates.GameCardClickListener as ClickDataListener
import org.melvorix.cyber.game.impl.presentation.CyberGameScreen
import org.melvorix.feed.impl.databinding.PopularGameCardItemBinding
import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** A sport event as a game card shows it. */
data class GameCardUiModel(val event: PopularEvent) : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is GameCardUiModel && newItem is GameCardUiModel && oldItem.event.id == newItem.event.id
}

/** Taps on game cards. */
interface GameCardClickListener {
    fun onGameClick(item: GameCardUiModel)
}

/** What a game card opens, for the screen to carry out. */
sealed interface GameCardEvent {
    data class OpenGame(val gameId: Long) : GameCardEvent

    /** A cyber game: its page in the app. */
    data class OpenCyberGame(val gameId: Long) : GameCardEvent
}

/** A view model of a screen with game cards: it hears the taps and says what to open. */
interface GameCardViewModel : GameCardClickListener {
    fun gameCardEvents(): Flow<GameCardEvent>
}

/** A screen's game cards: a tap asks to open the card's game. */
class GameCardClicks : GameCardViewModel {
    private val events = MutableSharedFlow<GameCardEvent>(extraBufferCapacity = 1)

    override fun gameCardEvents(): Flow<GameCardEvent> = events

    override fun onGameClick(item: GameCardUiModel) {
        events.tryEmit(GameCardEvent.OpenGame(item.event.id))
    }
}

/** The game-card rows: champ, teams, score or start time, and the outcomes' coefficients. */
class GameCardCommonAdapterDelegates @Inject constructor() {

    fun registerDelegates(manager: AdapterDelegatesManager<List<AdapterItem>>, listener: GameCardClickListener) {
        manager.addDelegate(
            adapterDelegateViewBinding<GameCardUiModel, AdapterItem, PopularGameCardItemBinding>(
                { inflater: LayoutInflater, parent -> PopularGameCardItemBinding.inflate(inflater, parent, false) }
            ) {
                binding.root.setDebouncedOnClickListener { listener.onGameClick(item) }
                bind {
                    val event = item.event
                    binding.champ.text = event.champName
                    binding.teams.text = "${event.team1} — ${event.team2}"
                    binding.score.text = if (event.live) "${event.score}  ${event.period}" else formatStart(event.startTime)
                    binding.liveBadge.isVisible = event.live
                    binding.bets.text = event.bets.joinToString("   ") { "${it.name} ${it.coef}" }
                }
            }
        )
    }

    /** The same rows, their taps handed on as the game's [GameClickData]. */
    fun registerDelegates(delegatesManager: AdapterDelegatesManager<List<AdapterItem>>, clickListener: ClickDataListener) =
        registerDelegates(delegatesManager, object : GameCardClickListener {
            override fun onGameClick(item: GameCardUiModel) = with(item.event) {
                clickListener.onGameClick(GameClickData(id, "$team1 — $team2", sportId, champId))
            }
        })

    private fun formatStart(epochSeconds: Long): String =
        SimpleDateFormat("dd.MM HH:mm", Locale.getDefault()).format(Date(epochSeconds * 1000))
}

/**
 * Carries out what the cards ask for on the screen: a game opens its page in the app (the sport
 * game's page, or a cyber game's page) through the app's router.
 */
class GameCardFragmentDelegate @Inject constructor(private val router: OneXRouter) {

    fun setup(fragment: Fragment, viewModel: GameCardViewModel, entryPoint: AnalyticsEventModel.EntryPointType) =
        setup(fragment, viewModel.gameCardEvents())

    fun setup(fragment: Fragment, events: Flow<GameCardEvent>) {
        events.observeWithLifecycle(fragment.viewLifecycleOwner) { event ->
            when (event) {
                is GameCardEvent.OpenGame -> router.navigateTo(SportGameScreen(event.gameId))
                is GameCardEvent.OpenCyberGame -> router.navigateTo(CyberGameScreen(event.gameId))
            }
        }
    }
}

typealias GameCardCommonAdapterDelegate = GameCardCommonAdapterDelegates
