/*
 * Error callback that prints the throwable's stack trace and nothing else.
 */
package org.melvorix.card_war.presentation.game

private object SendErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
