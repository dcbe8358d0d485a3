/*
 * Wraps the view model's text picker handler as a function value, so the caller can report which
 * picker field model was tapped.
 */
package org.melvorix.registration.impl.presentation.registration

import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.TextPickerTextFieldUiModel

internal class RegistrationTextPickerFieldClick(
    private val viewModel: RegistrationViewModel,
) : (TextPickerTextFieldUiModel) -> Unit {
    override fun invoke(model: TextPickerTextFieldUiModel) = viewModel.onTextPickerFieldClick(model)
}
