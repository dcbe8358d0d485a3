package testing

import javax.inject.Inject

/** The test section's switches; with no test section in the build, each is off. */
class TestRepository @Inject constructor() {
    fun isCurrencyAllowed(): Boolean = false

    fun isMovingCellsEnabled(): Boolean = false

    fun getFakeWords(): String = ""

    fun isForceUpdateEnabled(): Boolean = false

    fun isTestEnabled(): Boolean = false
}
