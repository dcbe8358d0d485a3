/*
 * Listener for dialog dismissal whose invocation has no effect at all.
 */
package org.melvorix.seabattle.presentation.game

internal object OnDismissedDialogListener : () -> Unit {

    override fun invoke() = Unit
}
