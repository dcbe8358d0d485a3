/*
 * A suspending function object that forwards each GameCommand to the view model's handleCommand
 * and awaits it.
 */
package org.melvorix.core.presentation.balance

import org.melvorix.core.domain.GameCommand

internal class HandleCommandAdapter(private val receiver: OnexGameBalanceViewModel) : suspend (GameCommand) -> Unit {
    override suspend fun invoke(command: GameCommand) {
        receiver.handleCommand(command)
    }
}
