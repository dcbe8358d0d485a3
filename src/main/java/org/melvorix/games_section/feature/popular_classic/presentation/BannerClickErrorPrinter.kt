/*
 * Stateless error callback that prints the Throwable's stack trace to standard error.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

internal object BannerClickErrorPrinter : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
