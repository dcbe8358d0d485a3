/*
 * Wraps the view model's handleLoadDataError as a Throwable callback that passes each error
 * straight through.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

internal class LoadProfileEditItemsErrorHandler(
    private val viewModel: RecyclerProfileEditViewModel,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.handleLoadDataError(error)
    }
}
