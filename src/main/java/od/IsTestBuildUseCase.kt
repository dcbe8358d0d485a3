package od

import javax.inject.Inject

/** Whether this is a test build: the build sets none, so no. */
class IsTestBuildUseCase @Inject constructor() {
    operator fun invoke(): Boolean = false
}
