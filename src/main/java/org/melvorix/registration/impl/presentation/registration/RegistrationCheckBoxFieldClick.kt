/*
 * Forwards a checkbox field tap, identified by its field type, unchanged to the registration view
 * model as a plain function value.
 */
package org.melvorix.registration.impl.presentation.registration

import org.melvorix.registration.impl.domain.models.RegistrationFieldType

internal class RegistrationCheckBoxFieldClick(
    private val viewModel: RegistrationViewModel,
) : (RegistrationFieldType) -> Unit {
    override fun invoke(fieldType: RegistrationFieldType) = viewModel.onCheckBoxFieldClick(fieldType)
}
