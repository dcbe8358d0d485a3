package xx2

import javax.inject.Inject
import org.melvorix.responsible_game.impl.data.ResponsibleGameRepository
import org.melvorix.responsible_game.impl.domain.models.RealityLimitActionEnum

/** Tells the server what the user did on the reality-check lock. */
class SendRealityCheckActionUseCase @Inject constructor(private val repository: ResponsibleGameRepository) {
    suspend operator fun invoke(action: RealityLimitActionEnum) = repository.sendRealityAction(action.name)
}

/** Minutes spent since the reality check was last reset. */
class GetRealityTimeSpentUseCase @Inject constructor(private val timer: RealityTimer) {
    operator fun invoke(): Long = timer.minutesSpent()
}

class CancelRealityTimerUseCase @Inject constructor(private val timer: RealityTimer) {
    operator fun invoke() = timer.cancel()
}

class ResetRealityTimesUseCase @Inject constructor(private val timer: RealityTimer) {
    operator fun invoke() = timer.reset()
}
