/*
 * Adapts the fragment's handleUiAction into a suspend function object, passing each view model
 * UiAction straight through.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

internal class HandleUiActionReference(
    private val fragment: RecyclerProfileEditFragment,
) : suspend (RecyclerProfileEditViewModel.UiAction) -> Unit {
    override suspend fun invoke(action: RecyclerProfileEditViewModel.UiAction) {
        fragment.handleUiAction(action)
    }
}
