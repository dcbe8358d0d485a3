/*
 * Adapts the view model's gender handler into a function value that takes the selected gender type
 * and passes it on unchanged.
 */
package org.melvorix.registration.impl.presentation.registration

import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.GenderType

internal class RegistrationGenderClick(
    private val viewModel: RegistrationViewModel
) : (GenderType) -> Unit {
    override fun invoke(gender: GenderType) = viewModel.onGenderClick(gender)
}
