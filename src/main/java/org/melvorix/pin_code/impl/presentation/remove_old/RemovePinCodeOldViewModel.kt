/*
 * Checks each fully typed PIN with removePinCode, the same check the UiKit removal screen uses. A
 * match removes the PIN and fingerprint use, then goes back. A mismatch emits an error state.
 * State goes out through a replaying shared flow, so a repeated, identical error still reaches the
 * screen.
 */
package org.melvorix.pin_code.impl.presentation.remove_old

import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import org.melvorix.pin_code.impl.presentation.remove.removePinCode
import org.melvorix.pin_code.impl.presentation.remove_old.models.RemovePinCodeStateOldModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import pincodeusecase.PinCodeRepository
import pincodeusecase.SavePinCodeUseCase

/** Removing the PIN (old screen): each PIN typed in full is checked; every wrong one is an error again. */
class RemovePinCodeOldViewModel @Inject constructor(
    private val repository: PinCodeRepository,
    private val savePinCode: SavePinCodeUseCase,
    private val router: Router,
) : BaseViewModel() {

    sealed interface Action {
        object AuthenticatorDisabled : Action
    }

    /**
     * Replay 1 with DROP_OLDEST keeps only the latest state for new collectors and makes tryEmit
     * never fail. Unlike a StateFlow, an equal value is emitted again, so a second wrong PIN is
     * still delivered. The tryEmit in apply seeds the replay with the no-error state.
     */
    private val state = MutableSharedFlow<RemovePinCodeStateOldModel>(1, 0, BufferOverflow.DROP_OLDEST)
        .apply { tryEmit(RemovePinCodeStateOldModel(isLoading = false, isError = false)) }

    fun getState(): Flow<RemovePinCodeStateOldModel> = state

    /** No step of removing a local PIN disables an authenticator. */
    fun getActions(): Flow<Action> = emptyFlow()

    fun onPinCodeEntered(pin: String) {
        if (removePinCode(repository, savePinCode, pin)) router.back() else state.tryEmit(RemovePinCodeStateOldModel(isLoading = false, isError = true))
    }

    fun onAuthenticatorDisabledShown() = Unit

    fun onBackPressed() = router.back()
}
