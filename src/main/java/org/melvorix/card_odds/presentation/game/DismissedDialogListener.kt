/*
 * No-op dismissal listener: calling it has no effect and simply returns Unit.
 */
package org.melvorix.card_odds.presentation.game

private object DismissedDialogListener : () -> Unit {
    override fun invoke() {}
}
