/*
 * Swallows a throwable after printing its stack trace, rethrowing nothing.
 */
package org.melvorix.games_section.feature.popular.presentation

internal object ActionBannerClickErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) = p1.printStackTrace()
}
