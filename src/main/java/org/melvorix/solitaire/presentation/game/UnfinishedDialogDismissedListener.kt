/*
 * Dismiss callback for the unfinished-game dialog; invoking it changes nothing.
 */
package org.melvorix.solitaire.presentation.game

object UnfinishedDialogDismissedListener : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
