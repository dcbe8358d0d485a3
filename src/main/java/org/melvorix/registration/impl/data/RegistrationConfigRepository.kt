/*
 * Keeps the app's registration settings, the password rules, in one Config object that load fills
 * from the server. The same Config instance is handed out before and after a load, so a holder
 * reads the newest settings through getValue.
 */
package org.melvorix.registration.impl.data

import javax.inject.Inject
import org.melvorix.registration.impl.domain.models.RegistrationAppSettings

/** The registration settings of the app, loaded from the server. */
class RegistrationConfigRepository @Inject constructor(private val repository: RegistrationRepository) {

    private val config = Config()

    fun getConfig(): Config = config

    suspend fun load() {
        // If the request throws, the previous settings stay.
        config.current = repository.appSettings()
    }

    class Config {
        /**
         * Volatile, so a value written by a load on one thread is seen by readers on other
         * threads.
         */
        @Volatile
        internal var current = RegistrationAppSettings()

        fun getValue(): RegistrationAppSettings = current
    }
}
