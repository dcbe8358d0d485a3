/*
 * Once started, polls on the IO dispatcher every minute. Each time it gets the check use case from
 * ProphylaxisFeature, runs it, and writes the result's isEnabled into a StateFlow that starts at
 * false. A failed check leaves the last value in place, and the first check comes one minute after
 * start.
 */
package ur2

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Keeps asking, while the app runs, whether maintenance began; [maintenance] tells. */
@Singleton
class ProphylaxisBackgroundExecutor @Inject constructor(private val prophylaxisFeature: ProphylaxisFeature) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null
    private val state = MutableStateFlow(false)

    val maintenance: StateFlow<Boolean> get() = state

    @Synchronized
    fun start() {
        // Together with @Synchronized, this guard means a second start while polling adds no
        // second loop.
        if (job?.isActive == true) return
        job = scope.launch {
            while (true) {
                delay(CHECK_INTERVAL_MS)
                runCatching { prophylaxisFeature.checkUseCase()() }.onSuccess { state.value = it.isEnabled }
            }
        }
    }

    private companion object {
        const val CHECK_INTERVAL_MS = 60_000L
    }
}
