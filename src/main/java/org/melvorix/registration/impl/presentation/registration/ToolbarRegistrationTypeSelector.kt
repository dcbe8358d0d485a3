/*
 * Extracts the registration type from a registration state and ignores the rest of the state.
 */
package org.melvorix.registration.impl.presentation.registration

import org.melvorix.registration.api.domain.models.RegistrationType
import registrationstate.RegistrationState

internal class ToolbarRegistrationTypeSelector : (RegistrationState) -> RegistrationType {
    override fun invoke(stateModel: RegistrationState): RegistrationType =
        stateModel.registrationType
}
