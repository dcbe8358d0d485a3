/*
 * Drives a change-PIN screen. The view pushes the three text fields through updatePasswordFields,
 * which stores them in state and enables the button only when none is blank. submitPinChange then
 * checks the stored values against the PIN from getCurrentPinCodeUseCase. On success it saves the
 * new PIN, logs analytics, raises a snackbar action and navigates back; on failure it writes the
 * validation result into state and logs an invalid attempt.
 */
package org.melvorix.pin_code.impl.presentation.change

import changepinmodel.ChangePinStateModel
import changepinmodel.PinValidation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import org.melvorix.analytics.domain.scope.PinCodeAnalytics
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import pincodeusecase.GetCurrentPinCodeUseCase
import pincodeusecase.SavePinCodeUseCase

class ChangePinCodeViewModel(
    private val savePinCodeUseCase: SavePinCodeUseCase,
    private val getCurrentPinCodeUseCase: GetCurrentPinCodeUseCase,
    private val pinCodeAnalytics: PinCodeAnalytics,
    private val router: Router,
) : BaseViewModel() {

    sealed interface Action {
        data object DefaultAction : Action {
            override fun toString(): String {
                return "Default"
            }
        }

        data object ShowPasswordSavedSnackbarAction : Action {
            override fun toString(): String {
                return "ShowPasswordSavedSuccessfulSnackbar"
            }
        }
    }

    /**
     * Starts with the button disabled and no error; the PIN fields stay empty until
     * updatePasswordFields fills them.
     */
    private val state = MutableStateFlow(
        ChangePinStateModel(
            isButtonEnabled = false,
            validation = PinValidation.Valid,
            isLoading = false,
            oldPin = "",
            newPin = "",
            newPinConfirm = ""
        )
    )

    /**
     * Holds the last one-shot action. A StateFlow skips a value equal to the one it already holds,
     * so resetActions must run after the snackbar is shown, or a second successful save would not
     * emit again.
     */
    private val actions = MutableStateFlow<Action>(Action.DefaultAction)

    fun getState(): Flow<ChangePinStateModel> = state

    private fun validateNewPin(newPin: String, newPinConfirm: String): PinValidation {
        return when {
            newPin.length < MIN_PIN_LENGTH -> PinValidation.NewPinTooShort
            newPinConfirm.length < MIN_PIN_LENGTH -> PinValidation.ConfirmPinTooShort
            newPin != newPinConfirm -> PinValidation.PinsDoNotMatch
            else -> PinValidation.Valid
        }
    }

    private fun checkNewPinNotSameAsCurrent(currentPin: String, newPin: String): PinValidation {
        return if (newPin == currentPin) {
            PinValidation.NewPinSameAsCurrent
        } else {
            PinValidation.Valid
        }
    }

    private fun validateOldPin(currentPin: String, oldPin: String): PinValidation {
        return when {
            !isPinNotBlank(oldPin) -> PinValidation.OldPinEmpty
            oldPin != currentPin -> PinValidation.OldPinIncorrect
            else -> PinValidation.Valid
        }
    }

    // Reports the first failed check: old pin, then new pin pair, then reuse of the current pin.
    private fun validatePinChange(oldPin: String, newPin: String, newPinConfirm: String): PinValidation {
        // Read once and shared by the old-pin comparison and the reuse check. All three checks run
        // before any result is chosen.
        val currentPin = getCurrentPinCodeUseCase()

        val oldPinValidation = validateOldPin(currentPin, oldPin)
        val pinValidation = validateNewPin(newPin, newPinConfirm)
        // Example: current "1234", old "1234", new and confirm "1234" passes the first two checks
        // and fails here with NewPinSameAsCurrent.
        val isSameAsCurrent = checkNewPinNotSameAsCurrent(currentPin, newPin)

        return if (oldPinValidation !is PinValidation.Valid) {
            oldPinValidation
        } else {
            if (pinValidation !is PinValidation.Valid) {
                pinValidation
            } else {
                if (isSameAsCurrent !is PinValidation.Valid) {
                    isSameAsCurrent
                } else {
                    PinValidation.Valid
                }
            }
        }
    }

    fun onBackPressed() {
        router.back()
    }

    fun resetActions() {
        actions.value = Action.DefaultAction
    }

    /**
     * DefaultAction is only the resting value, so collectors never receive it.
     */
    fun getActionsStream(): Flow<Action> =
        actions.filter {
            it !is Action.DefaultAction
        }

    private fun isPinNotBlank(pinCodeValue: String): Boolean {
        // Whitespace-only input such as "  " counts as blank.
        return pinCodeValue.trim().isNotEmpty()
    }

    fun updatePasswordFields(oldPass: String, newPass: String, newPassConfirm: String) {
        // Only blankness is checked here, so a one-digit PIN enables the button and the length
        // error appears only on submit.
        val isButtonEnabled = isPinNotBlank(oldPass) &&
            isPinNotBlank(newPass) &&
            isPinNotBlank(newPassConfirm)
        state.update {
            it.copy(
                isButtonEnabled = isButtonEnabled,
                isLoading = false,
                oldPin = oldPass,
                newPin = newPass,
                newPinConfirm = newPassConfirm
            )
        }
    }

    fun submitPinChange() {
        // Clears any earlier error before validating. isLoading is set back to false only by the
        // next updatePasswordFields call.
        state.update {
            it.copy(validation = PinValidation.Valid, isLoading = true)
        }

        // Uses the values last stored by updatePasswordFields, not fresh input, so that call must
        // come first.
        val oldPin = state.value.oldPin
        val newPin = state.value.newPin
        val newPinConfirm = state.value.newPinConfirm

        when (val result = validatePinChange(oldPin, newPin, newPinConfirm)) {
            is PinValidation.Valid -> {
                savePinCodeUseCase(newPin)
                pinCodeAnalytics.logPinChanged()
                // Set before navigating back, so the action is already in the flow when the screen
                // closes.
                actions.value = Action.ShowPasswordSavedSnackbarAction
                router.back()
            }

            else -> {
                state.update {
                    it.copy(
                        validation = result
                    )
                }
                pinCodeAnalytics.logInvalidPin()
            }
        }
    }

    companion object {
        /**
         * Applies to the new PIN and its confirmation only; the old PIN just has to be non-blank
         * and equal the current one.
         */
        private const val MIN_PIN_LENGTH = 4
    }
}
