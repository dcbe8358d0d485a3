/*
 * Error callback that writes the given Throwable's stack trace to standard error.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

internal object WebPageErrorPrinter : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
