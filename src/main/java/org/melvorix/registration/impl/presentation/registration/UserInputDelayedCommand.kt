/*
 * Waits, then sends one field's input to the view model as a user input command, and password
 * input goes to the password handler first. Each call waits on its own, so an older input is
 * dropped only if the caller cancels its coroutine.
 */
package org.melvorix.registration.impl.presentation.registration

import kotlinx.coroutines.delay
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import org.melvorix.registration.impl.presentation.registration.state.commands.CommandKind
import org.melvorix.uikit.utils.debounce.Interval

internal class UserInputDelayedCommand(
    private val registrationFieldType: RegistrationFieldType,
    private val viewModel: RegistrationViewModel,
    private val userInput: String
) {

    suspend operator fun invoke() {
        // password input is debounced with its own interval
        delay(if (registrationFieldType == RegistrationFieldType.PASSWORD) Interval.INTERVAL_1000.delay else 300)
        // Other fields wait a fixed 300 ms. For example, an email field sends its command 300 ms
        // after the input and never reaches the password callback.
        if (registrationFieldType == RegistrationFieldType.PASSWORD) {
            viewModel.onPasswordInput(userInput)
        }
        viewModel.sendCommand(CommandKind.UserInput(registrationFieldType, userInput))
    }
}
