package retry

import javax.inject.Inject
import org.melvorix.special_event.impl.alleventsgames.di.AllEventGamesScope

/**
 * Whether the next start of the event's game streams gets the quick retries (three tries three
 * seconds apart): set for the first start and for a retry the user asks for.
 */
@AllEventGamesScope
class Retry3x3EnableRepository @Inject constructor() {
    @Volatile
    var enabled: Boolean = true
}

class HasRetry3x3EnableUseCase @Inject constructor(private val repository: Retry3x3EnableRepository) {
    operator fun invoke(): Boolean = repository.enabled
}

class UpdateRetry3x3EnableUseCase @Inject constructor(private val repository: Retry3x3EnableRepository) {
    operator fun invoke(enabled: Boolean) {
        repository.enabled = enabled
    }
}
