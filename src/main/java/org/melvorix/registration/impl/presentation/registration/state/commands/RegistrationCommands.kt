/*
 * Turns each registration command into one change of the shared RegistrationState held in the
 * MutableStateFlow that every command class gets from its RegistrationCommand base. Every change
 * goes through state.update, which swaps in a copy built from the latest state. The typed and
 * picked values live in filledFields, at most one entry per field type. The per-field checked
 * state or error lives in the fields map, keyed by type. The replaced helper keeps that
 * one-entry-per-type rule for both the typing and the picking commands.
 */
package org.melvorix.registration.impl.presentation.registration.state.commands

import jv2.FilledRegistrationFieldModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import registrationfields.RegistrationFieldValue
import registrationstate.RegistrationState

/** Keeps the typed text (for the phone, the number after its code) and clears the field's error. */
class UserInputCommand(state: MutableStateFlow<RegistrationState>) : RegistrationCommand.CommandVariantA(state) {
    fun execute(command: CommandKind.UserInput) {
        // The current phone entry is read so that typing the number keeps the country and code
        // picked earlier.
        val phone = state.value.filledFields.filterIsInstance<FilledRegistrationFieldModel.Phone>().firstOrNull()
        val filled = if (command.type == RegistrationFieldType.PHONE) {
            // With no phone entry yet, the country id falls back to 0 and the code to an empty
            // string; with country 1 and code "+7", typing "912" gives Phone(1, "+7", "912").
            FilledRegistrationFieldModel.Phone(phone?.countryId ?: 0, phone?.phoneCode.orEmpty(), command.value)
        } else {
            FilledRegistrationFieldModel.Text(command.type, command.value)
        }
        // An emptied text field is dropped from filledFields, while the phone entry stays even
        // with an empty number so that its picked code is kept.
        state.update { it.copy(filledFields = it.filledFields.replaced(filled, command.value.isEmpty() && command.type != RegistrationFieldType.PHONE), fields = fieldsOf(command.type)) }
    }
}

/**
 * Adding the pair to the map replaces any earlier value for the same field type.
 */
class UpdateFieldStateCommand(state: MutableStateFlow<RegistrationState>) : RegistrationCommand.CommandVariantB(state) {
    fun execute(command: CommandKind.UpdateFieldState) {
        state.update { it.copy(fields = it.fields + (command.fieldType to command.fieldValue)) }
    }
}

class SetLoadingCommand(state: MutableStateFlow<RegistrationState>) : RegistrationCommand.CommandVariantC(state) {
    fun execute(command: CommandKind.SetLoading) {
        state.update { it.copy(isLoading = command.isLoading) }
    }
}

/** Keeps what the new form also asks for; errors start over. */
class ChangeRegistrationTypeCommand(state: MutableStateFlow<RegistrationState>) : RegistrationCommand.CommandVariantD(state) {
    /**
     * Every field not in kept loses its value, and the emptied fields map drops every error and
     * checked state of the old form.
     */
    fun execute(command: CommandKind.ChangeRegistrationType, kept: Set<RegistrationFieldType>) {
        state.update { current ->
            current.copy(
                registrationType = command.registrationType,
                filledFields = current.filledFields.filter { it.type in kept },
                fields = emptyMap(),
            )
        }
    }
}

class SetFilledFieldCommand(state: MutableStateFlow<RegistrationState>) : RegistrationCommand.CommandVariantE(state) {
    fun execute(command: CommandKind.SetFilledField) {
        val type = command.field.type
        // A picked value never removes its entry, even when the value is empty.
        state.update { it.copy(filledFields = it.filledFields.replaced(command.field, false), fields = fieldsOf(type)) }
    }
}

class SetFieldErrorsCommand(state: MutableStateFlow<RegistrationState>) : RegistrationCommand.CommandVariantF(state) {
    fun execute(command: CommandKind.SetFieldErrors) {
        // The server's errors overwrite entries of the same types; other fields keep what they
        // had.
        state.update { current ->
            current.copy(fields = current.fields + command.errors.mapValues { RegistrationFieldValue.Error(it.value) })
        }
    }
}

class TogglePasswordRequirementsCommand(state: MutableStateFlow<RegistrationState>) : RegistrationCommand.CommandVariantG(state) {
    fun execute() {
        // Flips on each call, so two taps bring the list back to where it was.
        state.update { it.copy(isPasswordRequirementsExpanded = !it.isPasswordRequirementsExpanded) }
    }
}

/** This list with [field] in place of the same field's earlier value, or without it when [remove]. */
private fun List<FilledRegistrationFieldModel>.replaced(
    field: FilledRegistrationFieldModel,
    remove: Boolean,
): List<FilledRegistrationFieldModel> = filterNot { it.type == field.type } + listOfNotNull(field.takeUnless { remove })
