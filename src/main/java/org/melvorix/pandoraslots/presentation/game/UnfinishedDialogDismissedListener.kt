/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package org.melvorix.pandoraslots.presentation.game

internal object UnfinishedDialogDismissedListener : Function0<Unit> {
    override fun invoke() = Unit
}
