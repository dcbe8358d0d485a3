/*
 * Prints a passed throwable's stack trace and returns Unit without rethrowing.
 */
package org.melvorix.pandoraslots.presentation.game

internal object OnResetCoinsAlphaErrorLogger : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
