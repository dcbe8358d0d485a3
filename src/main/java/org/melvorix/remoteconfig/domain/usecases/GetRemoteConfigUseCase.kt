/*
 * Gives read access to the server settings through a small view object. That object keeps the
 * repository rather than a copy of the settings, so each getter reads whatever config was loaded
 * last.
 */
package org.melvorix.remoteconfig.domain.usecases

import javax.inject.Inject
import org.melvorix.remoteconfig.data.RemoteConfigRepository
import org.melvorix.remoteconfig.domain.models.RemoteConfigModel

/** The server's settings; what it returns reads the settings loaded last. */
class GetRemoteConfigUseCase @Inject constructor(private val repository: RemoteConfigRepository) {

    /**
     * A new view on every call; all views see the same repository.
     */
    operator fun invoke(): RemoteConfig = RemoteConfig(repository)

    class RemoteConfig(private val repository: RemoteConfigRepository) {
        // Two getters called in a row may read different configs if a load finishes between them.
        fun getConfig(): RemoteConfigModel = repository.config
        fun getVerificationConfig(): Boolean = repository.config.verificationRequired
        fun getBindPhoneConfig(): Boolean = repository.config.bindPhoneRequired
        fun isCallbackEnabled(): Boolean = repository.config.callbackThemesEnabled
        val registrationFieldsEnabled: Boolean get() = repository.config.registrationFieldsEnabled
        val casinoModel: RemoteConfigModel.CasinoModel get() = repository.config.casinoModel
        fun isEventsEnabled(): Boolean = repository.config.eventsEnabled
        fun isMarketsEnabled(): Boolean = repository.config.marketsEnabled
        val cyberGamesVirtualChampIds: List<Long> get() = repository.config.cyberGamesVirtualChampIds
    }
}
