/*
 * Log-out row model whose only state is a visibility flag.
 */
package security.settings.ui

data class LogOutUiModel(
    val visibility: Boolean
) : DiffItem
