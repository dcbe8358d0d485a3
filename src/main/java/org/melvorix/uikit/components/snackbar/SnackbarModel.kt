/*
 * Describes one snackbar. The empty subtitle and the null icon mean the bar has none.
 */
package org.melvorix.uikit.components.snackbar

data class SnackbarModel(
    val type: SnackBarType,
    val title: String,
    val subtitle: String = "",
    val typeAction: TypeAction = TypeAction.NoAction,
    val typeDuration: TypeDuration = TypeDuration.ShortDuration,
    val icon: Int? = null
)
