/*
 * Error callback that only prints the received throwable's stack trace.
 */
package org.melvorix.card_war.presentation.game

private object AnimationEndErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
