/*
 * Backs the bet info screen. The bet passed in the arguments is shown at once, and its events are
 * converted into row models. On each resume the bet is read again from the repository, unless it
 * came from the coupon check. The presenter decides whether editing is offered, opens event pages
 * and the coupon editor, and emits one-off messages with an event's details. `navigationLoading`
 * is set when an event tap starts and cleared once its page is opened.
 */
package org.melvorix.bethistory.history_info.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import models.BetEventUiModel
import org.melvorix.bethistory.data.BetHistoryRepository
import org.melvorix.bethistory.domain.model.HistoryItemModel
import org.melvorix.bethistory.edit_coupon.presentation.EditCouponScreen
import org.melvorix.client1.R
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.utils.launchCatching
import resources.ResourceManager

/**
 * A placed bet's info: the bet, its events with their results, the edit action while the bet may
 * be edited, and the connection. A bet found by the coupon check may be another user's: it is
 * shown as checked and not edited.
 */
class HistoryBetInfoPresenter @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: BetHistoryRepository,
    private val resourceManager: ResourceManager,
    private val router: Router,
    connectionObserver: ConnectionObserver,
) : ViewModel() {

    /**
     * The bet and its events, already formatted for the rows.
     */
    data class BetInfoState(val item: HistoryItemModel, val events: List<BetEventUiModel>)

    /**
     * One-off messages for the fragment; emitted through `OneExecuteActionFlow`.
     */
    sealed interface NavigationAction {
        class ShowAlternativeInfo(val text: String) : NavigationAction
    }

    /**
     * Both flags default to false when absent from the arguments.
     */
    private val fromScanner: Boolean = savedStateHandle[KEY_FROM_SCANNER] ?: false
    private val hideEdit: Boolean = savedStateHandle[KEY_HIDE_EDIT] ?: false
    /**
     * The first state comes from the argument, with no request; an absent item throws
     * `IllegalArgumentException`.
     */
    private val betInfo = MutableStateFlow(state(requireNotNull(savedStateHandle.get<HistoryItemModel>(KEY_HISTORY_ITEM))))
    private val navigationLoading = MutableStateFlow(false)
    private val navigation = OneExecuteActionFlow<NavigationAction>()

    val betInfoState: StateFlow<BetInfoState> = betInfo

    /** Whether the toolbar offers editing the coupon. */
    val menuState: Flow<Boolean> = betInfo.map { it.item.editable && !hideEdit && !fromScanner }

    /**
     * True while connected; the fragment shows a note on false.
     */
    val connectionState: Flow<Boolean> = connectionObserver.connectionStateFlow()

    val navigationActions: Flow<NavigationAction> = navigation

    /**
     * True between `onBetEventClickStarted` and `onBetEventClick(model)`.
     */
    val navigationLoadingState: StateFlow<Boolean> = navigationLoading

    /** Reads the bet again (it may have been edited); a checked coupon stays as it was checked. */
    fun onScreenResumed() {
        // A checked coupon may not belong to this user, so it is not requested again.
        if (fromScanner) return
        // Looks the bet up again by its current id. On failure the handler is empty, so the shown
        // bet stays.
        viewModelScope.launchCatching({}) { betInfo.value = state(repository.bet(betInfo.value.item.id)) }
    }

    fun onBetEventClickStarted() {
        // Shows the progress bar; it is cleared in `onBetEventClick(model)`.
        navigationLoading.value = true
    }

    /**
     * Same as `onBetEventClickStarted`.
     */
    fun onBetEventClick() = onBetEventClickStarted()

    /** Opens the event's page. */
    fun onBetEventClick(model: BetEventUiModel) {
        // The link path is built from the event's sport id and game id.
        router.openLink("line/${model.sportId}/${model.gameId}")
        navigationLoading.value = false
    }

    /**
     * Same as `onBetEventClick(model)`.
     */
    fun openBetEventInfo(model: BetEventUiModel) = onBetEventClick(model)

    fun onToolbarActionClick() {
        // Opens the editor for the bet shown now, which may have been refreshed on resume.
        router.navigateTo(EditCouponScreen(betInfo.value.item.id))
    }

    /** The event's details beside the market: its league, start and score. */
    fun onAlternativeInfoClick(eventId: Long) {
        // When no event has this game id, nothing is shown.
        val event = betInfo.value.events.firstOrNull { it.gameId == eventId } ?: return
        // An event with no score shows "—" in its place.
        val text = resourceManager.getString(R.string.history_alternative_info, event.teams, event.champ, event.start, event.score.ifEmpty { "—" })
        // `emit` suspends, so it runs in a coroutine.
        viewModelScope.launch { navigation.emit(NavigationAction.ShowAlternativeInfo(text)) }
    }

    /**
     * Teams are joined with " — ", and the start time is formatted by `dateOf`. A coefficient of 0
     * or below becomes an empty string, which the row then leaves out.
     */
    private fun state(item: HistoryItemModel) = BetInfoState(
        item,
        item.events.map {
            BetEventUiModel(
                it.gameId, it.sportId, it.champ, "${it.teamOne} — ${it.teamTwo}", dateOf(it.start), it.marketName,
                if (it.coef > 0.0) it.coef.toString() else "", it.score, it.result,
            )
        },
    )

    /**
     * Dagger supplies everything except the `SavedStateHandle`.
     */
    @AssistedFactory
    interface Factory : org.melvorix.ui_common.viewmodel.core.ViewModelFactory2<HistoryBetInfoPresenter> {
        override fun create(savedStateHandle: SavedStateHandle): HistoryBetInfoPresenter
    }

    companion object {
        /**
         * Argument keys shared with `HistoryBetInfoFragment.newInstance`.
         */
        const val KEY_HISTORY_ITEM = "HISTORY_ITEM"
        const val KEY_FROM_SCANNER = "FROM_SCANNER"
        const val KEY_HIDE_NOTIFY = "HIDE_NOTIFY"
        const val KEY_BALANCE_ID = "BALANCE_ID"
        const val KEY_HIDE_EDIT = "HIDE_EDIT"

        /**
         * A new formatter is made on each call, using the default locale and time zone. For
         * example, 0 ms gives "01.01.1970 00:00" in UTC.
         */
        fun dateOf(millis: Long): String = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date(millis))
    }
}
