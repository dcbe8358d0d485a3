/*
 * Holds the PIN change form's state and derives what the view shows from it. Each validation
 * result maps onto one ChangePinError. That error's position in its enum then picks the
 * ChangePinState, so both enums must keep the same order. Whether an error is shown follows
 * isLoading alone.
 */
package changepinmodel

import models.ChangePinError
import org.melvorix.pin_code.impl.presentation.change.models.ChangePinState

/** What the PIN change form shows; a check's result is shown once a submit asked for it (isLoading). */
data class ChangePinStateModel(
    val isButtonEnabled: Boolean,
    val validation: PinValidation,
    val isLoading: Boolean,
    val oldPin: String,
    val newPin: String,
    val newPinConfirm: String,
) {
    val hasError: Boolean get() = isLoading
    val showError: Boolean get() = isLoading
    val isConfirmEnabled: Boolean get() = isButtonEnabled

    /**
     * The when covers the sealed PinValidation with no else branch, so a new check does not
     * compile until it is mapped here.
     */
    val error: ChangePinError
        get() = when (validation) {
            PinValidation.Valid -> ChangePinError.ClearErrors
            PinValidation.OldPinEmpty -> ChangePinError.OldPinEmpty
            PinValidation.OldPinIncorrect -> ChangePinError.OldPinWrong
            PinValidation.NewPinTooShort -> ChangePinError.NewPinLength
            PinValidation.ConfirmPinTooShort -> ChangePinError.ConfirmPinLength
            PinValidation.PinsDoNotMatch -> ChangePinError.PinsNotMatch
            PinValidation.NewPinSameAsCurrent -> ChangePinError.NewPinSame
        }

    /**
     * For example, PinsDoNotMatch becomes PinsNotMatch, and that entry's ordinal selects the
     * ChangePinState at the same index. A ChangePinState with fewer entries would throw
     * IndexOutOfBoundsException.
     */
    val errorState: ChangePinState get() = ChangePinState.entries[error.ordinal]
}

/** The first failed check of a PIN change, or Valid. */
sealed interface PinValidation {
    data object Valid : PinValidation
    data object OldPinEmpty : PinValidation
    data object OldPinIncorrect : PinValidation
    data object NewPinTooShort : PinValidation
    data object ConfirmPinTooShort : PinValidation
    data object PinsDoNotMatch : PinValidation
    data object NewPinSameAsCurrent : PinValidation
}
