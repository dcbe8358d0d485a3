/*
 * Error callback that ignores the throwable it receives and returns Unit.
 */
package org.melvorix.seabattle.presentation.game

internal object OnUserActiveErrorIgnorer : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) = Unit
}
