/*
 * Holds the promo-code page's state as Empty, Valid or Blocked. Typing switches between Empty and
 * Valid unless the state is Blocked. A click while Valid blocks the page, makes the bet and sends
 * either BetPlacedEvent or ErrorEvent through a buffered channel. Dismissing the error dialog
 * recomputes the state from the code typed; after a successful bet the state stays Blocked.
 */
package org.melvorix.feature.fin_bet.impl.makebet.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import coefview.CoefViewPrefsRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.feature.fin_bet.impl.data.FinBetRepository
import org.melvorix.feature.fin_bet.impl.domain.model.FinBetInfoModel

/** A fin bet paid by a promo code: the code typed, then the bet; a refused code is shown until its dialog is dismissed. */
class PromoViewModel @Inject constructor(
    private val model: FinBetInfoModel,
    private val repository: FinBetRepository,
    private val coefViewPrefsRepository: CoefViewPrefsRepository,
) : BaseMakeBetViewModel() {

    sealed interface PromoState {
        data object Empty : PromoState
        data object Valid : PromoState
        /** A bet being made, or its error not yet dismissed. */
        data object Blocked : PromoState
    }

    /**
     * Kept separate from BetErrorEvent so that handleCommonEvents passes it on to the page's own
     * handler.
     */
    class ErrorEvent(val message: String) : Event

    private val state = MutableStateFlow<PromoState>(PromoState.Empty)
    /**
     * A buffered channel keeps events sent while nothing is collecting. receiveAsFlow delivers
     * each event only once.
     */
    private val events = Channel<Event>(Channel.BUFFERED)
    private var promoCode = ""

    fun promoState(): StateFlow<PromoState> = state

    fun eventFlow(): Flow<Event> = events.receiveAsFlow()

    fun onPromoCodeChanged(code: String) {
        // The code is trimmed, so input made only of spaces gives Empty.
        promoCode = code.trim()
        // While the page is Blocked, the code is still stored but the state is not changed.
        if (state.value != PromoState.Blocked) state.value = typedState()
    }

    private fun typedState() = if (promoCode.isEmpty()) PromoState.Empty else PromoState.Valid

    fun onMakeBetClick() {
        // Only a Valid state goes on, which ignores a repeated click while a bet is in flight.
        if (state.value != PromoState.Valid) return
        state.value = PromoState.Blocked
        viewModelScope.launch {
            try {
                // The coefficient view preference is read when the bet is made, not when the view
                // model is created.
                events.send(BetPlacedEvent(repository.makePromoBet(model, promoCode, coefViewPrefsRepository.coefViewPrefs())))
            } catch (e: Exception) {
                events.send(ErrorEvent(e.message.orEmpty()))
            }
        }
    }

    fun onErrorDialogCanceled() {
        // For example, with "ABC" typed the state goes back to Valid; with an empty field it goes
        // to Empty.
        state.value = typedState()
    }
}
