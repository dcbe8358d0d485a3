/*
 * Forwards an agreement field tap to the fragment's view model along with the activity's files
 * directory; requireActivity throws if the fragment is detached.
 */
package org.melvorix.registration.impl.presentation.registration

import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.AgreementFieldUiModel

internal class RegistrationAgreementFieldClick(
    private val fragment: RegistrationFragment
) : (AgreementFieldUiModel) -> Unit {
    override fun invoke(model: AgreementFieldUiModel) {
        fragment.viewModel.onAgreementFieldClick(model, fragment.requireActivity().filesDir)
    }
}
