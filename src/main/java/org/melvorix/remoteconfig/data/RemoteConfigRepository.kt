/*
 * Holds the process-wide settings from the server along with the language and country codes. Being
 * a singleton, every user of the repository shares one copy. load fetches the settings and
 * replaces config as a whole. The codes are plain fields that other use cases write.
 */
package org.melvorix.remoteconfig.data

import id.ServiceGenerator
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import org.melvorix.remoteconfig.domain.models.RemoteConfigModel

/** The settings the server gave at start, and the language and country the app runs with. */
@Singleton
class RemoteConfigRepository @Inject constructor(private val serviceGenerator: ServiceGenerator) {

    /**
     * Volatile so a config swapped in by load on a background thread is seen by readers on other
     * threads. Until a load succeeds, it holds the model's defaults.
     */
    @Volatile
    var config: RemoteConfigModel = RemoteConfigModel()
        private set

    /**
     * Starts as the device's language when the repository is created.
     */
    @Volatile
    var langCode: String = Locale.getDefault().language

    /**
     * Empty until SaveCountryCodeUseCase stores one.
     */
    @Volatile
    var countryCode: String = ""

    suspend fun load() {
        // The request uses the device language at call time, not langCode. If it throws, config
        // keeps its earlier value.
        val response = serviceGenerator.getService(RemoteConfigApi::class).getConfig(Locale.getDefault().language)
        // A missing flag means off, except eventsEnabled and marketsEnabled, which mean on.
        // callbackThemesEnabled is never set from the response, so it stays true.
        config = RemoteConfigModel(
            isSkipUserStep = response.isSkipUserStep ?: false,
            registrationFieldsEnabled = response.registrationFieldsEnabled ?: false,
            casinoMirror = response.casinoMirror ?: false,
            verificationRequired = response.verificationRequired ?: false,
            bindPhoneRequired = response.bindPhoneRequired ?: false,
            backgroundVideoUrl = response.backgroundVideoUrl.orEmpty(),
            bettingDisabled = response.bettingDisabled ?: false,
            eventsEnabled = response.eventsEnabled ?: true,
            marketsEnabled = response.marketsEnabled ?: true,
            cyberGamesVirtualChampIds = response.cyberGamesVirtualChampIds.orEmpty(),
        )
    }
}
