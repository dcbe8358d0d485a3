/*
 * Wraps the view model's handleError as a Throwable callback that forwards each error unchanged.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

internal class ItemClickErrorHandler(
    private val viewModel: RecyclerProfileEditViewModel,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.handleError(error)
    }
}
