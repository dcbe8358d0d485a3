/*
 * Adapts the fragment's handleUiState into a suspend function object that forwards each emitted
 * UiState.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

internal class HandleUiStateReference(
    private val fragment: RecyclerProfileEditFragment,
) : suspend (RecyclerProfileEditViewModel.UiState) -> Unit {
    override suspend fun invoke(state: RecyclerProfileEditViewModel.UiState) {
        fragment.handleUiState(state)
    }
}
