package org.melvorix.registration.impl.presentation.registration.state.commands

import jv2.FilledRegistrationFieldModel
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import registrationfields.RegistrationFieldValue

/**
 * What a registration command does to the form. The lettered kinds tag the RegistrationCommand
 * variants; each command below belongs to one of them.
 */
sealed interface CommandKind {
    sealed interface KindA : CommandKind
    sealed interface KindB : CommandKind
    sealed interface KindC : CommandKind
    sealed interface KindD : CommandKind
    sealed interface KindE : CommandKind
    sealed interface KindF : CommandKind
    sealed interface KindG : CommandKind
    sealed interface KindH : CommandKind
    sealed interface KindI : CommandKind
    sealed interface KindJ : CommandKind
    sealed interface KindK : CommandKind
    sealed interface KindL : CommandKind
    sealed interface KindM : CommandKind
    sealed interface KindN : CommandKind
    sealed interface KindO : CommandKind
    sealed interface KindP : CommandKind
    sealed interface KindQ : CommandKind
    sealed interface KindR : CommandKind
    sealed interface KindS : CommandKind
    sealed interface KindT : CommandKind
    sealed interface KindU : CommandKind

    /** Text typed into a field. */
    data class UserInput(val type: RegistrationFieldType, val value: String) : KindA

    /** A field's checked state (an error, or none). */
    data class UpdateFieldState(val fieldType: RegistrationFieldType, val fieldValue: RegistrationFieldValue) : KindB

    data class SetLoading(val isLoading: Boolean) : KindC

    /** Another way to register: the form starts again with the fields both ways share. */
    data class ChangeRegistrationType(val registrationType: RegistrationType) : KindD

    /** A value picked or ticked (country, currency, bonus, phone code, gender, boxes). */
    data class SetFilledField(val field: FilledRegistrationFieldModel) : KindE

    /** The server's refusal, field by field. */
    data class SetFieldErrors(val errors: Map<RegistrationFieldType, String>) : KindF

    data object TogglePasswordRequirements : KindG
}
