/*
 * Header row model holding a title and a visibility flag, compared as a DiffItem.
 */
package security.settings.ui

data class HeaderUiModel(
    val title: String,
    val visibility: Boolean
) : DiffItem
