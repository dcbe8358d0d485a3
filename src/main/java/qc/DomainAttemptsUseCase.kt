package qc

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** Counts the failed domain recoveries: every [ATTEMPTS_BEFORE_ERROR]th is the one the user is told of. */
class DomainAttemptsUseCase @Inject constructor() {

    private var attempts = 0

    operator fun invoke(exception: Exception): Boolean {
        AppLogger.log("domain recovery failed: ${exception.cause?.message}")
        return ++attempts % ATTEMPTS_BEFORE_ERROR == 0
    }

    private companion object {
        const val ATTEMPTS_BEFORE_ERROR = 3
    }
}
