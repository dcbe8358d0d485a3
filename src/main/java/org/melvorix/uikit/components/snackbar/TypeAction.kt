package org.melvorix.uikit.components.snackbar

/**
 * Chooses the bar's trailing control. Action closes the bar after its click callback runs.
 */
sealed interface TypeAction {
    object NoAction : TypeAction

    data class Action(
        val actionButtonText: String,
        val actionButtonClick: () -> Unit
    ) : TypeAction

    object CancelAction : TypeAction

    companion object {
        // The name some screens build an action button with.
        fun ActionButton(text: String, action: () -> Unit): TypeAction = Action(text, action)
    }
}
