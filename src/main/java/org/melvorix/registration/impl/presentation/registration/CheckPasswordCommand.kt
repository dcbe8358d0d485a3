/*
 * Checks a non-empty password through the view model's use case, passing the current time in whole
 * seconds. It then sends a command that sets the password field to an empty or an error value.
 */
package org.melvorix.registration.impl.presentation.registration

import java.util.concurrent.TimeUnit
import registrationfields.RegistrationFieldValue
import kotlinx.coroutines.CoroutineScope
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import org.melvorix.registration.impl.presentation.registration.state.commands.CommandKind

internal class CheckPasswordCommand(
    private val password: String,
    private val viewModel: RegistrationViewModel,
) {
    suspend operator fun CoroutineScope.invoke() {
        // An empty password is not checked and counts as valid; a failed check counts as invalid.
        val isValid = if (password.isNotEmpty()) {
            // toSeconds truncates, so 1999 ms gives 1.
            val timeStamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            runCatching<Boolean> { viewModel.checkPasswordUseCase.invoke(password, timeStamp) }
                .getOrDefault(false)
        } else {
            true
        }

        // The error value carries an empty message.
        viewModel.sendCommand(
            command = CommandKind.UpdateFieldState(
                fieldType = RegistrationFieldType.PASSWORD,
                fieldValue = if (isValid) RegistrationFieldValue.Empty else RegistrationFieldValue.Error("")
            ),
        )
    }
}
