package event

/** The bet constructor's one-shot events: a message, the make-bet page (allowed or not), one-click settings. */
sealed interface Event {
    data class ShowSnackBar(val message: String) : Event
    data class NavigateToMakeBet(val allowed: Boolean) : Event
    data object OpenOneClickSettings : Event
    data object ShowOneClickSettingsUnavailable : Event
}
