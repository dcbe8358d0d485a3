/*
 * Holds the bet history screen's state in StateFlows and derives the screen's streams from them.
 * The chosen type drives the title, the filter button and which bets load. load fetches the toto
 * name until it is known, then the bets of the current type, applying the casino filter only for
 * CASINO. loadSeq lets only the newest load write items, errors or the loading flag. Type changes,
 * hide requests and casino filter changes all lead into load, while navigation goes through router
 * and dialogs through actions.
 */
package org.melvorix.bethistory_champ.history.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.melvorix.bethistory.coupon_scanner.presentation.CouponScannerScreen
import org.melvorix.bethistory.data.BetHistoryRepository
import org.melvorix.bethistory.data.CasinoFilterRepository
import org.melvorix.bethistory.domain.model.EnEventResultStateModel
import org.melvorix.bethistory.domain.model.HistoryItemModel
import org.melvorix.bethistory_champ.domain.model.BetHistoryTypeModel
import org.melvorix.bethistory_champ.filter.presentation.CasinoFilterScreen
import org.melvorix.bethistory_champ.history.presentation.dialog.BetHistoryTypeData
import org.melvorix.bethistory_champ.history_info.presentation.HistoryBetInfoScreen
import org.melvorix.client1.R
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchSafe
import resources.ResourceManager

/** The user's placed bets of one type (sport, toto, casino through its filter), newest first. */
class BetHistoryViewModel @Inject constructor(
    private val repository: BetHistoryRepository,
    private val filterRepository: CasinoFilterRepository,
    private val resourceManager: ResourceManager,
    private val router: Router,
) : ViewModel() {

    /**
     * ShowTypeDialog carries one entry per type with the current one flagged, whether hiding
     * settled bets is offered, and the toto name for the toto row.
     */
    sealed interface Action {
        class ShowTypeDialog(val types: List<BetHistoryTypeData>, val hasHistoryHide: Boolean, val totoName: String) : Action
        class ShowMessage(val message: String) : Action
    }

    /**
     * Starts on EVENTS and is changed only by onTypeSelected.
     */
    private val typeState = MutableStateFlow(BetHistoryTypeModel.EVENTS)
    /**
     * Null means nothing is loaded yet for the current type. A list, even an empty one, is the
     * last accepted load's result.
     */
    private val itemsState = MutableStateFlow<List<HistoryItemModel>?>(null)
    private val loadingState = MutableStateFlow(false)
    private val errorState = MutableStateFlow("")
    private val actionFlow = OneExecuteActionFlow<Action>()
    /**
     * Stays empty until repository.totoName succeeds. Until then title falls back to the toto
     * string resource.
     */
    private var totoName = ""
    /**
     * Each load increments this counter, and its coroutine writes only while its id is still the
     * latest. Example: loads 1 and 2 start and load 1 finishes last, so its bets are dropped.
     */
    private var loadSeq = 0

    val typeTitle: Flow<String> = typeState.map(::title)
    val filterVisible: Flow<Boolean> = typeState.map { it == BetHistoryTypeModel.CASINO }
    val items: Flow<List<HistoryItemModel>> = itemsState.map { it.orEmpty() }
    /**
     * True only for a loaded empty list; null and non-empty lists give false.
     */
    val empty: Flow<Boolean> = itemsState.map { it?.isEmpty() == true }
    val loading: StateFlow<Boolean> = loadingState
    val error: StateFlow<String> = errorState
    val actions: Flow<Action> = actionFlow

    init {
        // drop(1) skips the first value the filter emits on collection, so only later filter
        // changes reload, and only while CASINO is shown.
        viewModelScope.launch { filterRepository.filter.drop(1).collect { if (typeState.value == BetHistoryTypeModel.CASINO) load() } }
    }

    /** Reads the bets again: bets are placed on other screens. */
    fun load() {
        // Pre-increment gives this call the current loadSeq value. The failure lambda and the
        // loading lambda compare against it too, so a stale load touches neither error nor
        // loading.
        val id = ++loadSeq
        loadingState.value = true
        viewModelScope.launchSafe({ if (id == loadSeq) errorState.value = it.message.orEmpty() }, { if (id == loadSeq) loadingState.value = false }) {
            // runCatching keeps a failed name lookup from failing the bet load. The name stays
            // empty and is tried again on the next load.
            if (totoName.isEmpty()) totoName = runCatching { repository.totoName() }.getOrDefault("")
            // The type is read inside the coroutine, so the request uses the type current when it
            // starts.
            val type = typeState.value
            // The casino filter value is passed only for CASINO; other types get null.
            val bets = repository.bets(type, filterRepository.filter.value.takeIf { type == BetHistoryTypeModel.CASINO })
            // A stale load drops its bets and leaves errorState alone.
            if (id == loadSeq) {
                itemsState.value = bets
                errorState.value = ""
            }
        }
    }

    fun onTypeClick() {
        val current = typeState.value
        // Hiding is offered only on EVENTS with at least one loaded bet whose state is not NONE.
        // Example: EVENTS with states NONE and WIN gives true, while TOTO always gives false.
        val settled = current == BetHistoryTypeModel.EVENTS && itemsState.value.orEmpty().any { it.state != EnEventResultStateModel.NONE }
        // emit suspends, so it runs in a coroutine, while current and settled are captured before
        // the launch.
        viewModelScope.launch {
            actionFlow.emit(Action.ShowTypeDialog(BetHistoryTypeModel.entries.map { BetHistoryTypeData(it, it == current) }, settled, totoName))
        }
    }

    fun onTypeSelected(type: BetHistoryTypeModel) {
        // Choosing the shown type again does nothing and keeps the list as it is.
        if (type == typeState.value) return
        typeState.value = type
        // Clears the old type's bets at once so they are not shown under the new title; empty
        // stays false until the load ends.
        itemsState.value = null
        load()
    }

    /** Hides the settled sport bets from the history. */
    fun onHideHistoryClick() {
        // Only the failure lambda is given here, and loadingState is left to the load started
        // below.
        viewModelScope.launchSafe({ errorState.value = it.message.orEmpty() }) {
            val hidden = repository.hideSettled()
            // The message is formatted with the value hideSettled returns.
            actionFlow.emit(Action.ShowMessage(resourceManager.getString(R.string.history_hidden, hidden)))
            // Reloads after the message is emitted, so the hidden bets leave the list.
            load()
        }
    }

    fun onFilterClick() = router.navigateTo(CasinoFilterScreen())

    fun onCheckCouponClick() = router.navigateTo(CouponScannerScreen())

    /**
     * The tapped item goes to the info screen, which puts it into its fragment's arguments.
     */
    fun onBetClick(item: HistoryItemModel) = router.navigateTo(HistoryBetInfoScreen(item))

    private fun title(type: BetHistoryTypeModel): String = when (type) {
        BetHistoryTypeModel.EVENTS -> resourceManager.getString(R.string.history_type_events)
        // Uses the server's toto name once it is known, else the generic resource string.
        BetHistoryTypeModel.TOTO -> totoName.ifEmpty { resourceManager.getString(R.string.history_type_toto) }
        BetHistoryTypeModel.CASINO -> resourceManager.getString(R.string.history_type_casino)
    }
}
