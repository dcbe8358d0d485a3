package coefview

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** How coefficients are shown (0: decimal), which the line and live requests carry. */
class CoefViewPrefsRepository @Inject constructor() {

    private val coefView = MutableStateFlow(DECIMAL)

    fun observeCoefViewPrefs(): Flow<Int> = coefView

    fun coefViewPrefs(): Int = coefView.value

    private companion object {
        const val DECIMAL = 0
    }
}
