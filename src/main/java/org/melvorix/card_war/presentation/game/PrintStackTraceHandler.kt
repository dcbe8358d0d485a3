/*
 * Error callback that only prints the given throwable's stack trace.
 */
package org.melvorix.card_war.presentation.game

private object PrintStackTraceHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
