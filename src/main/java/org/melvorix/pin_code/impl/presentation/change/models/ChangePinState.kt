package org.melvorix.pin_code.impl.presentation.change.models

/** The PIN change form's state as the old screen reads it. */
typealias ChangePinStateModel = changepinmodel.ChangePinStateModel

/** The field error the old PIN change screen shows (same order as ChangePinError). */
enum class ChangePinState { OldPinEmpty, WrongOldPin, NewPinLength, ConfirmPinLength, PinNotMatch, NewPinSameAsOld, ClearErrors }
