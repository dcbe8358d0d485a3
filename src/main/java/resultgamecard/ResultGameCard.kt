package resultgamecard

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
import org.melvorix.feed.impl.databinding.PopularGameCardItemBinding
import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** A finished game as a result card shows it. */
data class ResultGameCardUiModel(val event: PopularEvent) : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is ResultGameCardUiModel && newItem is ResultGameCardUiModel && oldItem.event.id == newItem.event.id
}

/** A view model of a screen with result cards: it hears the taps and says which game to open. */
interface ResultGameCardViewModel {
    fun onResultGameClick(item: ResultGameCardUiModel)

    fun resultGameCardEvents(): Flow<PopularEvent>
}

/** A screen's result cards: a tap asks to open the card's game. */
class ResultGameCardClicks : ResultGameCardViewModel {
    private val events = MutableSharedFlow<PopularEvent>(extraBufferCapacity = 1)

    override fun resultGameCardEvents(): Flow<PopularEvent> = events

    override fun onResultGameClick(item: ResultGameCardUiModel) {
        events.tryEmit(item.event)
    }
}

/** The result card rows: champ, teams, final score and the day played. */
class ResultGameCardAdapterDelegates @Inject constructor() {

    fun registerDelegates(manager: AdapterDelegatesManager<List<AdapterItem>>, viewModel: ResultGameCardViewModel) {
        manager.addDelegate(
            adapterDelegateViewBinding<ResultGameCardUiModel, AdapterItem, PopularGameCardItemBinding>(
                { inflater: LayoutInflater, parent -> PopularGameCardItemBinding.inflate(inflater, parent, false) }
            ) {
                binding.root.setDebouncedOnClickListener { viewModel.onResultGameClick(item) }
                binding.liveBadge.isVisible = false
                binding.bets.isVisible = false
                bind {
                    binding.champ.text = item.event.champName
                    binding.teams.text = "${item.event.team1} — ${item.event.team2}"
                    binding.score.text = "${item.event.score}  ${DATE.format(Date(item.event.startTime * 1000))}"
                }
            }
        )
    }

    private companion object {
        val DATE = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    }
}

/** Opens the game a result card asks for: its page in the app, where its result stands. */
class ResultGameCardFragmentDelegate @Inject constructor(private val router: OneXRouter) {

    fun setup(fragment: Fragment, providerGameCardUiStateDelegate: ResultGameCardViewModel) {
        providerGameCardUiStateDelegate.resultGameCardEvents().observeWithLifecycle(fragment.viewLifecycleOwner) {
            router.navigateTo(SportGameScreen(it.id))
        }
    }
}
