/*
 * Loads the toto history and the draw header, then reloads both whenever the toto repository
 * reports a placed bet. The item state starts as null, meaning not yet loaded, and the empty view
 * and app-bar drag read that raw state rather than the mapped list. A failed load keeps the
 * previous list and header and only sets the error text.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.MoneyFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.melvorix.bethistory.data.BetHistoryRepository
import org.melvorix.bethistory.domain.model.BetHistoryTypeModel
import org.melvorix.bethistory.domain.model.HistoryItemModel
import org.melvorix.client1.R
import org.melvorix.toto_jackpot.impl.data.TotoJackpotRepository
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.launchSafe
import resources.ResourceManager

/** The user's bets on the toto draws, newest first. */
class TotoJackpotHistoryViewModel @Inject constructor(
    private val historyRepository: BetHistoryRepository,
    private val totoRepository: TotoJackpotRepository,
    private val resourceManager: ResourceManager,
    private val router: Router,
) : ViewModel() {

    private val itemsState = MutableStateFlow<List<HistoryItemModel>?>(null)
    private val loadingState = MutableStateFlow(false)
    private val errorState = MutableStateFlow("")
    private val headerState = MutableStateFlow("")

    val items: Flow<List<HistoryItemModel>> = itemsState.map { it.orEmpty() }
    val loading: StateFlow<Boolean> = loadingState
    /**
     * True only for a loaded, empty list with no error. Null (not loaded yet) gives false, and so
     * does an empty list while an error is shown.
     */
    val empty: Flow<Boolean> = combine(itemsState, errorState) { items, error -> items?.isEmpty() == true && error.isEmpty() }
    val error: StateFlow<String> = errorState
    val header: StateFlow<String> = headerState

    /** The header may be dragged only over a list to scroll. */
    val headerDragEnabled: Flow<Boolean> = itemsState.map { !it.isNullOrEmpty() }

    init {
        load()
        // Each placed bet starts a new load. Running loads are not cancelled, so two loads can
        // overlap, and the last one to finish sets the list.
        viewModelScope.launch { totoRepository.placed.collect { load() } }
    }

    private fun load() {
        loadingState.value = true
        viewModelScope.launchSafe({ errorState.value = it.message.orEmpty() }, { loadingState.value = false }) {
            val draw = totoRepository.jackpot()
            headerState.value = resourceManager.getString(R.string.toto_history_header, draw.title, MoneyFormatter.format(draw.jackpot))
            itemsState.value = historyRepository.bets(BetHistoryTypeModel.TOTO)
            // The error is cleared only after the draw and the bets have both loaded, so an
            // earlier error stays until a full reload succeeds.
            errorState.value = ""
        }
    }

    fun onBackToDrawClick() {
        router.exit()
    }
}
