/*
 * Loads the remote settings, retrying the request before giving up.
 */
package org.melvorix.remoteconfig.domain.usecases

import com.melvorix.onexcore.utils.ext.retryRequest
import javax.inject.Inject
import org.melvorix.remoteconfig.data.RemoteConfigRepository

class LoadRemoteConfigWithRetryUseCase @Inject constructor(private val repository: RemoteConfigRepository) {
    suspend fun loadRemoteConfig() {
        // retryRequest runs load again on failure, up to RETRIES. getOrThrow then rethrows the
        // failure left at the end, so the caller sees the error.
        retryRequest("loadRemoteConfig", RETRIES) { repository.load() }.getOrThrow()
    }

    private companion object {
        const val RETRIES = 3L
    }
}
