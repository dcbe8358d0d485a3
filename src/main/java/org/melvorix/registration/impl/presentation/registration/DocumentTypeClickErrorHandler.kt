/*
 * Sends an error from a document type picker click to the view model's shared picker-load error
 * handling, the same way the other picker handlers do.
 */
package org.melvorix.registration.impl.presentation.registration

internal class DocumentTypeClickErrorHandler(
    private val viewModel: RegistrationViewModel
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.handlePickerLoadDataError(throwable)
    }
}
