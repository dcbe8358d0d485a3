package org.melvorix.pin_code.impl.presentation.remove

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import org.melvorix.pin_code.impl.presentation.remove.models.RemovePinCodeStateModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import pincodeusecase.PinCodeRepository
import pincodeusecase.SavePinCodeUseCase

/**
 * Removing the PIN (UiKit screen): once as many digits as the PIN has are typed they are checked;
 * the right PIN is removed (and the fingerprint with it) and the screen closes, a wrong one is
 * reported as an error until the next digit.
 */
class RemovePinCodeViewModel @Inject constructor(
    private val repository: PinCodeRepository,
    private val savePinCode: SavePinCodeUseCase,
    private val router: Router,
) : BaseViewModel() {

    sealed interface Action {
        object AuthenticatorDisabled : Action
        object Other : Action
    }

    private val state = MutableStateFlow(RemovePinCodeStateModel(loading = false, error = false))

    fun getStateFlow(): Flow<RemovePinCodeStateModel> = state

    /** No step of removing a local PIN disables an authenticator, so no action comes. */
    fun getActionsFlow(): Flow<Action> = emptyFlow()

    fun onPinCodeChanged(value: String) {
        val pinCode = repository.pinCode
        if (value.length < pinCode.length) {
            if (value.isNotEmpty()) state.value = state.value.copy(error = false)
            return
        }
        if (removePinCode(repository, savePinCode, value)) router.back() else state.value = state.value.copy(error = true)
    }

    fun onAuthenticatorDisabledShown() = Unit

    fun onBackPressed() = router.back()
}

/** Removes the PIN (on the server too) and the fingerprint use when [value] is the PIN; false when it is not. */
internal fun removePinCode(repository: PinCodeRepository, savePinCode: SavePinCodeUseCase, value: String): Boolean {
    if (value != repository.pinCode) return false
    savePinCode("")
    repository.fingerprintEnabled = false
    return true
}
