/*
 * Error callback that only prints the stack trace, swallowing the throwable.
 */
package org.melvorix.games_section.feature.popular.presentation

internal object PrintStackTraceErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) = p1.printStackTrace()
}
