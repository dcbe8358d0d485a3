package n62

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import timediff.UpdateLocalTimeDiffUseCase

/** How far the device's clock is off, each time the app asks the server again. */
class LocalTimeDiffUseCase @Inject constructor(private val updateLocalTimeDiffUseCase: UpdateLocalTimeDiffUseCase) {
    operator fun invoke(): Flow<Long> = updateLocalTimeDiffUseCase.timeDiff
}
