/*
 * Error callback that only writes the throwable's stack trace out.
 */
package org.melvorix.card_war.presentation.game

private object DrawBetSelectedErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
