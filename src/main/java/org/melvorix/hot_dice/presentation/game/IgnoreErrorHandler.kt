/*
 * Error callback that swallows every throwable, with no logging and no rethrow.
 */
package org.melvorix.hot_dice.presentation.game

private object IgnoreErrorHandler : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {}
}
