/*
 * Error callback that only prints the given Throwable's stack trace.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

internal object GameErrorStackTracePrinter : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
