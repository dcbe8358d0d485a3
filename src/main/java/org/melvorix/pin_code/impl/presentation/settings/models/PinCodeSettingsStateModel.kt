package org.melvorix.pin_code.impl.presentation.settings.models

/** The PIN settings' switches. */
data class PinCodeSettingsStateModel(
    val pinCodeEnabled: Boolean,
    val fingerprintAvailable: Boolean,
    val fingerprintEnabled: Boolean,
)
