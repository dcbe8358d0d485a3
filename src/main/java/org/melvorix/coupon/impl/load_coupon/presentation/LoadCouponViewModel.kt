/*
 * Drives a load-coupon screen: the state holds an inline error and whether loading is allowed, and
 * the actions carry one-off screen commands. loadCoupon brackets the repository call with
 * ShowLoading and HideLoading, then closes, and any failure goes to onError.
 */
package org.melvorix.coupon.impl.load_coupon.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.melvorix.betting.core.coupon.data.BetServerException
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchCatching

/** Loads the coupon saved under a code in place of the user's. */
class LoadCouponViewModel @Inject constructor(
    private val couponRepository: CouponRepository,
    private val errorHandler: ErrorHandler,
) : ViewModel() {

    data class UiState(val error: String = "", val buttonEnabled: Boolean = false)

    sealed interface Action {
        object Close : Action
        object ShowLoading : Action
        object HideLoading : Action
        class ShowError(val message: String) : Action
    }

    private val uiState = MutableStateFlow(UiState())
    private val actions = OneExecuteActionFlow<Action>()

    val state: Flow<UiState> get() = uiState

    fun observeActions(): Flow<Action> = actions

    /** A changed code clears the last error; an empty one cannot be loaded. */
    fun onCouponIdChanged(couponId: String) {
        // For example, "  " turns the button off and "A1" turns it on. Both clear any earlier
        // not-found error.
        uiState.value = UiState(error = "", buttonEnabled = couponId.isNotBlank())
    }

    fun loadCoupon(couponId: String) {
        // If load throws, the HideLoading and Close below it are skipped. onError sends
        // HideLoading instead, and the screen stays open.
        viewModelScope.launchCatching(::onError) {
            actions.emit(Action.ShowLoading)
            couponRepository.load(couponId)
            actions.emit(Action.HideLoading)
            actions.emit(Action.Close)
        }
    }

    private fun onError(throwable: Throwable) {
        viewModelScope.launchCatching({}) {
            actions.emit(Action.HideLoading)
            // A not-found error puts the server message inline and turns the button off until the
            // code changes. Any other error goes to errorHandler, and its message is sent as
            // ShowError from a new coroutine.
            if ((throwable as? BetServerException)?.code == BetServerException.COUPON_NOT_FOUND) {
                uiState.update { it.copy(error = throwable.message.orEmpty(), buttonEnabled = false) }
            } else {
                errorHandler.handleError(throwable) { _, message -> viewModelScope.launchCatching({}) { actions.emit(Action.ShowError(message)) } }
            }
        }
    }
}
