/*
 * Passes each entered text value, together with the field type it belongs to, into the view
 * model's input handler.
 */
package org.melvorix.registration.impl.presentation.registration

import org.melvorix.registration.impl.domain.models.RegistrationFieldType

internal class RegistrationUserInput(
    private val viewModel: RegistrationViewModel
) : (String, RegistrationFieldType) -> Unit {
    override fun invoke(value: String, fieldType: RegistrationFieldType) = viewModel.onUserInput(value, fieldType)
}
