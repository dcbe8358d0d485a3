/*
 * A singleton that builds its own LocalTimeDiffRepository from a remote and a local data source.
 * invoke hands the repository the device time, and timeDiff reads the repository's flow.
 */
package timediff

import id.ServiceGenerator
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import org.melvorix.localtimedif.impl.data.datasources.LocalTimeDiffLocalDataSource
import org.melvorix.localtimedif.impl.data.datasources.LocalTimeDiffRemoteDataSource
import org.melvorix.localtimedif.impl.data.repositories.LocalTimeDiffRepository

/** Asks the server how far the device's clock is off; [timeDiff] gives the last answer. */
@Singleton
class UpdateLocalTimeDiffUseCase @Inject constructor(serviceGenerator: ServiceGenerator) {

    private val repository =
        LocalTimeDiffRepository(LocalTimeDiffRemoteDataSource(serviceGenerator), LocalTimeDiffLocalDataSource())

    val timeDiff: Flow<Long> get() = repository.timeFlow

    /**
     * The time is passed in whole seconds, so 5_999 ms becomes 5.
     */
    suspend operator fun invoke() = repository.updateLocalTime(System.currentTimeMillis() / 1000)
}
