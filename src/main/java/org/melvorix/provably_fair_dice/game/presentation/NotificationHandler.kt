/*
 * Passes each notification to the fragment's handleNotification, awaiting it, and fits wherever a
 * suspend (Notification) -> Unit is expected.
 */
package org.melvorix.provably_fair_dice.game.presentation

internal class NotificationHandler(private val fragment: ProvablyFairDiceGameFragment) :
        suspend (ProvablyFairDiceGameViewModel.Notification) -> Unit {

    override suspend fun invoke(notification: ProvablyFairDiceGameViewModel.Notification) =
            fragment.handleNotification(notification)
}
