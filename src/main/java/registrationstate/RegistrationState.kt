package registrationstate

import jv2.FilledRegistrationFieldModel
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import registrationfields.RegistrationFieldValue

/**
 * The registration form: the chosen way to register, what the user has filled in, and each
 * field's checked state.
 */
data class RegistrationState(
    val isLoading: Boolean = true,
    val registrationType: RegistrationType = RegistrationType.FULL,
    val filledFields: List<FilledRegistrationFieldModel> = emptyList(),
    val fields: Map<RegistrationFieldType, RegistrationFieldValue> = emptyMap(),
    val isPasswordRequirementsExpanded: Boolean = false,
)
