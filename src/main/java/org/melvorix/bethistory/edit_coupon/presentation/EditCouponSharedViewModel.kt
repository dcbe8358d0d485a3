/*
 * Holds the editing state of one placed coupon, shared by the editor fragment and its pickers. On
 * creation it loads the bet by id and seeds `EditState` with the bet's current type, coefficient
 * setting and chosen market per event. Each picker call replaces `edit` with a changed copy, and
 * every public flow is derived from it, so all screens stay in step. `onEventClick` must run
 * before `updateSingleItems` and `selectSingleItem`, because both read `selectedEvent`. Saving
 * sends the last state to the repository and then leaves the screen.
 */
package org.melvorix.bethistory.edit_coupon.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import o20.CouponCoefSettingsModel
import org.melvorix.bethistory.data.BetHistoryRepository
import org.melvorix.bethistory.domain.model.HistoryItemModel
import org.melvorix.bethistory.edit_coupon.presentation.model.SingleItemUiModel
import org.melvorix.bethistory.edit_coupon.presentation.model.TitleCouponUiModel
import org.melvorix.client1.R
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchSafe
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import resources.ResourceManager

/**
 * Editing a placed coupon, shared by the editor and its pickers: the market of each event, the
 * coupon type and the way coefficient changes are taken; saving places the coupon so changed.
 */
class EditCouponSharedViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: BetHistoryRepository,
    private val resourceManager: ResourceManager,
    private val router: Router,
) : ViewModel() {

    /** The coupon as edited so far: the chosen market of each event (game id to market id). */
    data class EditState(val item: HistoryItemModel, val type: String, val coefSetting: Int, val markets: Map<Long, Long>)

    /**
     * One row of the editor's event list: the teams, then the chosen market and its coefficient.
     */
    data class EventRow(val title: String)

    /**
     * One-off events for the fragment; emitted through `OneExecuteActionFlow`.
     */
    sealed interface Action {
        class ShowMessage(val message: String) : Action
    }

    /**
     * Throws `IllegalArgumentException` when the bet id argument is absent.
     */
    private val betId: Long = requireNotNull(savedStateHandle[KEY_BET_ID])
    /**
     * Null until the bet loads. Every mutator returns or keeps null before then, so picks made
     * before the load are dropped.
     */
    private val edit = MutableStateFlow<EditState?>(null)
    /**
     * Index into `item.events` of the event whose picker is open; 0 until an event is tapped.
     */
    private val selectedEvent = MutableStateFlow(0)
    /**
     * Market rows for the picker; filled only by `updateSingleItems`.
     */
    private val singleItems = MutableStateFlow<List<SingleItemUiModel>>(emptyList())
    /**
     * True from the start of `launchLoading` until its block finishes, whether the block succeeds
     * or fails.
     */
    private val loadingState = MutableStateFlow(false)
    private val actionFlow = OneExecuteActionFlow<Action>()

    /**
     * `filterNotNull` keeps observers silent until the first load completes.
     */
    val state: Flow<EditState> = edit.filterNotNull()
    /**
     * Looks up each event's chosen market id in the event's own market list. When no market
     * matches, the row keeps the bet's original market name and coefficient. For example, a chosen
     * id of 42 with no market 42 in `e.markets` shows `e.marketName` and `e.coef`.
     */
    val events: Flow<List<EventRow>> = state.map { s ->
        s.item.events.map { e ->
            val market = e.markets.firstOrNull { it.betId == s.markets[e.gameId] }
            EventRow("${e.teamOne} — ${e.teamTwo}\n${market?.name ?: e.marketName}  ${market?.coef ?: e.coef}")
        }
    }
    val loading: Flow<Boolean> = loadingState
    val actions: Flow<Action> = actionFlow

    /**
     * The initial market map takes each event's own `betId`, so an unchanged coupon saves the
     * markets it was placed with.
     */
    init {
        launchLoading {
            val item = repository.bet(betId)
            edit.value = EditState(item, item.couponType, item.coefSetting, item.events.associate { it.gameId to it.betId })
        }
    }

    /**
     * `getOrElse` maps any id outside 0..2, negative ones included, to the first setting's title.
     * For example, id 5 shows the title for index 0.
     */
    fun coefSettingTitle(id: Int): String = resourceManager.getString(COEF_SETTINGS.getOrElse(id) { COEF_SETTINGS[0] })

    /**
     * Any type other than `TYPE_SINGLE` is titled express.
     */
    fun typeTitle(type: String): String =
        resourceManager.getString(if (type == TYPE_SINGLE) R.string.edit_coupon_type_single else R.string.edit_coupon_type_express)

    /**
     * Ids are positions in `COEF_SETTINGS`: 0, 1 and 2. Only the one equal to the state's setting
     * is marked, so a stored id outside that range marks none.
     */
    fun couponCoefSettings(): Flow<List<CouponCoefSettingsModel>> = state.map { s ->
        COEF_SETTINGS.indices.map { CouponCoefSettingsModel(it, coefSettingTitle(it), it == s.coefSetting) }
    }

    /**
     * Changes only the coefficient setting; before the load, `edit` stays null.
     */
    fun selectCoef(id: Int) {
        edit.value = edit.value?.copy(coefSetting = id)
    }

    /**
     * The index is not range-checked here; the readers below ignore an index with no event.
     */
    fun onEventClick(index: Int) {
        selectedEvent.value = index
    }

    /** The markets of the event the user tapped, for the market picker. */
    fun updateSingleItems() {
        // When nothing is loaded or the index has no event, the method returns and the previous
        // list stays as it was.
        val s = edit.value ?: return
        val event = s.item.events.getOrNull(selectedEvent.value) ?: return
        // A market is marked when its `betId` is the one currently chosen for this event's game.
        singleItems.value = event.markets.map { SingleItemUiModel("${it.name}  ${it.coef}", it.betId == s.markets[event.gameId]) }
    }

    fun getSingleItemsFlow(): Flow<List<SingleItemUiModel>> = singleItems

    fun selectSingleItem(position: Int, text: String) {
        val s = edit.value ?: return
        val event = s.item.events.getOrNull(selectedEvent.value) ?: return
        // The market is taken by position and kept only if the row text starts with its name. This
        // guards against a position that belongs to a list built for another event. When the check
        // fails, nothing changes.
        val market = event.markets.getOrNull(position)?.takeIf { text.startsWith(it.name) } ?: return
        // `+` replaces the entry for this game, so each game keeps exactly one chosen market.
        edit.value = s.copy(markets = s.markets + (event.gameId to market.betId))
    }

    /**
     * The offered types come from the bet's `editTypes`; the current one is marked.
     */
    fun getTitleCouponItems(): Flow<List<TitleCouponUiModel>> = state.map { s ->
        s.item.editTypes.map { TitleCouponUiModel(it, typeTitle(it), it == s.type) }
    }

    fun onCouponTypeSelected(type: String) {
        edit.value = edit.value?.copy(type = type)
    }

    /**
     * The state is read once, before the coroutine starts, so later picks are not part of this
     * save. Before the load the method does nothing.
     */
    fun onSaveClick() {
        val s = edit.value ?: return
        launchLoading {
            // When this throws, the success message and the exit are skipped, and the error
            // message is shown instead.
            repository.edit(s.item.id, s.type, s.coefSetting, s.markets)
            actionFlow.emit(Action.ShowMessage(resourceManager.getString(R.string.edit_coupon_saved)))
            // Leaves the editor only after a successful save.
            router.exit()
        }
    }

    /**
     * Sets loading first, so the UI is blocked before the coroutine starts. On failure, the
     * message is emitted from a new coroutine. An error with no message gives an empty snackbar
     * text.
     */
    private fun launchLoading(block: suspend () -> Unit) {
        loadingState.value = true
        viewModelScope.launchSafe({ error ->
            viewModelScope.launch { actionFlow.emit(Action.ShowMessage(error.message.orEmpty())) }
        }, { loadingState.value = false }) { block() }
    }

    /**
     * Dagger supplies the repository, resources and router; the caller supplies the
     * `SavedStateHandle`.
     */
    @AssistedFactory
    interface Factory : ViewModelFactory2<EditCouponSharedViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): EditCouponSharedViewModel
    }

    companion object {
        /**
         * Key shared with `EditCouponFragment.newInstance`.
         */
        const val KEY_BET_ID = "BET_ID"
        const val TYPE_SINGLE = "SINGLE"
        /**
         * The order of this list defines the coefficient setting ids sent to the repository.
         */
        private val COEF_SETTINGS = listOf(R.string.edit_coupon_coef_confirm, R.string.edit_coupon_coef_increase, R.string.edit_coupon_coef_any)
    }
}
