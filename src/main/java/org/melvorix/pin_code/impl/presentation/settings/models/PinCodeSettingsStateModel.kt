package org.melvorix.pin_code.impl.presentation.settings.models

/** The PIN settings' switches; the old screen calls the PIN switch pinCodeActivated. */
data class PinCodeSettingsStateModel(
    val pinCodeEnabled: Boolean,
    val fingerprintAvailable: Boolean,
    val fingerprintEnabled: Boolean,
) {
    val pinCodeActivated: Boolean get() = pinCodeEnabled
}
