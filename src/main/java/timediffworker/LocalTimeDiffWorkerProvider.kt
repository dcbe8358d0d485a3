/*
 * Runs one background loop in its own scope on the IO dispatcher. After each 15-minute wait it
 * asks UpdateLocalTimeDiffUseCase for a new difference. Only if that call returns without throwing
 * does it store the current time through SetLastTimeUpdatedUseCase. The first request comes one
 * interval after start, not at once.
 */
package timediffworker

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timediff.SetLastTimeUpdatedUseCase
import timediff.UpdateLocalTimeDiffUseCase

/** Asks for the clock difference again every few minutes while the app runs. */
@Singleton
class LocalTimeDiffWorkerProvider @Inject constructor(
    private val updateLocalTimeDiffUseCase: UpdateLocalTimeDiffUseCase,
    private val setLastTimeUpdatedUseCase: SetLastTimeUpdatedUseCase,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null

    @Synchronized
    fun start() {
        // Because the method is synchronized, calling start again while the loop is active adds no
        // second loop.
        if (job?.isActive == true) return
        job = scope.launch {
            while (true) {
                delay(INTERVAL_MS)
                runCatching { updateLocalTimeDiffUseCase() }
                    .onSuccess { setLastTimeUpdatedUseCase(System.currentTimeMillis()) }
            }
        }
    }

    private companion object {
        const val INTERVAL_MS = 15 * 60_000L
    }
}
