/*
 * Error callback that discards every throwable it receives without any action.
 */
package org.melvorix.seabattle.presentation.game

internal object HandleCommandErrorIgnorer : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) = Unit
}
