package uistate

/** The quick stakes offered beside the sum: none, or [sums] to tap. */
sealed interface ScheduleUiState {
    object Default : ScheduleUiState

    data class QuickBets(val sums: List<Double>) : ScheduleUiState
}
