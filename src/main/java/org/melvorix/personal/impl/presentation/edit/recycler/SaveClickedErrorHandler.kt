/*
 * Wraps the view model as a (Throwable) -> Unit callback that passes each failure it receives to
 * handleOnSaveClickedError.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

internal class SaveClickedErrorHandler(
    private val receiver: RecyclerProfileEditViewModel
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        receiver.handleOnSaveClickedError(throwable)
    }
}
