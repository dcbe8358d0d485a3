package org.melvorix.remoteconfig.domain.models

class RemoteConfigModel(
    val isSkipUserStep: Boolean = false,
    val registrationFieldsEnabled: Boolean = false,
    casinoMirror: Boolean = false,
    val verificationRequired: Boolean = false,
    val bindPhoneRequired: Boolean = false,
    val backgroundVideoUrl: String = "",
    /** Betting is switched off for this build: screens show events without their outcomes. */
    val bettingDisabled: Boolean = false,
    /** The support callback asks the call's theme before it is ordered. */
    val callbackThemesEnabled: Boolean = true,
    /** Screens list events ([marketsEnabled]: with their outcomes). */
    val eventsEnabled: Boolean = true,
    val marketsEnabled: Boolean = true,
    /** The cyber section's championships of virtual sports. */
    val cyberGamesVirtualChampIds: List<Long> = emptyList(),
) {
    val casinoModel = CasinoModel(casinoMirror)

    class CasinoModel(val mirror: Boolean)
}
