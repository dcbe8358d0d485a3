/*
 * Lets a CasinoCategoriesFragment act as a suspending handler that passes each
 * OpenGameDelegate.Event to its handleGameEvent.
 */
package org.melvorix.casino.category.presentation

import org.melvorix.casino.casino_core.presentation.OpenGameDelegate

internal /* synthetic */ class HandleGameEventReference(
    private val receiver: CasinoCategoriesFragment,
) : suspend (OpenGameDelegate.Event) -> Unit {
    override suspend fun invoke(p0: OpenGameDelegate.Event) {
        receiver.handleGameEvent(p0)
    }
}
