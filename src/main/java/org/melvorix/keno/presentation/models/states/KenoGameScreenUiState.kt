/*
 * Whether the progress indicator and the game buttons show.
 */
package org.melvorix.keno.presentation.models.states

data class KenoGameScreenUiState(val progressVisible: Boolean, val buttonsVisible: Boolean)
