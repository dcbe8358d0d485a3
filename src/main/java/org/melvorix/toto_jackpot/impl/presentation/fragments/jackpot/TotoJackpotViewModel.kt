/*
 * Holds the current draw and combines it with the picks kept in TotoJackpotRepository.outcomes to
 * produce the list rows, variant text, bet button state and toolbar title. Picks live only in the
 * repository: updateOutcomes writes there, and the derived flows re-emit from repository.outcomes.
 * A load failure and each placed bet become ShowMessage actions, and the bet button opens the
 * sheet through OpenMakeBet.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.MoneyFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.toto_bet.toto.presentation.model.TotoHeaderUiModel
import org.melvorix.toto_bet.toto.presentation.model.TotoItemUiModel
import org.melvorix.toto_jackpot.impl.data.TotoJackpotRepository
import org.melvorix.toto_jackpot.impl.domain.model.TotoJackpotModel
import org.melvorix.toto_jackpot.impl.domain.model.TotoJackpotOutcomes
import org.melvorix.toto_jackpot.impl.presentation.adapters.TotoMatchUiModel
import org.melvorix.toto_jackpot.impl.presentation.fragments.history.TotoJackpotHistoryScreen
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchSafe
import resources.ResourceManager

/** The toto draw: the user picks outcomes of its matches, then bets on the variants they make. */
class TotoJackpotViewModel @Inject constructor(
    private val repository: TotoJackpotRepository,
    private val resourceManager: ResourceManager,
    private val router: Router,
) : ViewModel() {

    sealed interface Action {
        object OpenMakeBet : Action
        class ShowMessage(val message: String) : Action
    }

    /**
     * Null until the first successful load. A failed load leaves the previous draw in place.
     */
    private val jackpot = MutableStateFlow<TotoJackpotModel?>(null)
    private val loadingState = MutableStateFlow(false)
    private val actionFlow = OneExecuteActionFlow<Action>()

    /**
     * A row's index is the match's position in draw.matches, and the picks are looked up by that
     * same index. A match with no stored picks gets an empty set, so none of its buttons is
     * checked.
     */
    val items: Flow<List<TotoItemUiModel>> = combine(jackpot.filterNotNull(), repository.outcomes) { draw, picks ->
        listOf<TotoItemUiModel>(TotoHeaderUiModel(draw.title, draw.imageSource, draw.imageId, draw.imageFormat)) +
            draw.matches.mapIndexed { i, match ->
                TotoMatchUiModel(i, match.number, "${match.teamOne} — ${match.teamTwo}", time(match.start), picks.getOrElse(i) { emptySet() })
            }
    }

    /**
     * The count comes from repository.variants() on each change of picks, not from the emitted
     * value itself.
     */
    val variants: Flow<String> = repository.outcomes.map { resourceManager.getString(R.string.toto_variants, repository.variants()) }

    /**
     * Enabled only for an open draw with at least one variant. A null draw, meaning one not loaded
     * yet, gives false.
     */
    val makeBetEnabled: Flow<Boolean> = combine(jackpot, repository.outcomes) { draw, _ -> draw?.open == true && repository.variants() > 0 }

    val loading: StateFlow<Boolean> = loadingState

    val actions: Flow<Action> = actionFlow

    val jackpotTitle: Flow<String> = jackpot.filterNotNull().map {
        resourceManager.getString(R.string.toto_jackpot_sum, MoneyFormatter.format(it.jackpot))
    }

    /** The header may be dragged only once the draw is there to show. */
    val headerDragEnabled: Flow<Boolean> = jackpot.map { it != null }

    init {
        load()
        // Each placed bet reported by the repository is announced by its bet id through the
        // toto_bet_placed string.
        viewModelScope.launch {
            repository.placed.collect { actionFlow.emit(Action.ShowMessage(resourceManager.getString(R.string.toto_bet_placed, it.betId))) }
        }
    }

    fun load() {
        loadingState.value = true
        // The error handler emits from a new coroutine, and a failure without a message shows an
        // empty text.
        viewModelScope.launchSafe({ error ->
            viewModelScope.launch { actionFlow.emit(Action.ShowMessage(error.message.orEmpty())) }
        }, { loadingState.value = false }) {
            jackpot.value = repository.jackpot()
        }
    }

    fun updateOutcomes(index: Int, outcomes: Set<TotoJackpotOutcomes>) {
        // The new set for that match index goes to the repository, and the rows then come back
        // through outcomes.
        repository.updateOutcomes(index, outcomes)
    }

    fun onMakeBetClick() {
        viewModelScope.launch { actionFlow.emit(Action.OpenMakeBet) }
    }

    fun onHistoryClick() {
        router.navigateTo(TotoJackpotHistoryScreen())
    }

    /**
     * Creates a new formatter on each call. It shows day.month and hour:minute in the default
     * locale and time zone.
     */
    private fun time(millis: Long) = SimpleDateFormat("dd.MM HH:mm", Locale.getDefault()).format(Date(millis))
}
