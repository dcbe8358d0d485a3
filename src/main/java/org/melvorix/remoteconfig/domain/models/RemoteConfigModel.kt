package org.melvorix.remoteconfig.domain.models

class RemoteConfigModel(
    val isSkipUserStep: Boolean = false,
    val registrationFieldsEnabled: Boolean = false,
    casinoMirror: Boolean = false,
    val verificationRequired: Boolean = false,
    val bindPhoneRequired: Boolean = false,
    val backgroundVideoUrl: String = "",
) {
    val casinoModel = CasinoModel(casinoMirror)

    class CasinoModel(val mirror: Boolean)
}
