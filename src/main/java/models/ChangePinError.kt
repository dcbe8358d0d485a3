package models

/** The PIN change form's state as the UiKit screen reads it. */
typealias ChangePinStateModel = changepinmodel.ChangePinStateModel

/** The field error the UiKit PIN change screen shows (same order as the old screen's ChangePinState). */
enum class ChangePinError { OldPinEmpty, OldPinWrong, NewPinLength, ConfirmPinLength, PinsNotMatch, NewPinSame, ClearErrors }
