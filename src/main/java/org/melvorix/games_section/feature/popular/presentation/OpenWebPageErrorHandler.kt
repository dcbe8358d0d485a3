/*
 * Error callback that prints the stack trace and otherwise ignores the throwable.
 */
package org.melvorix.games_section.feature.popular.presentation

internal object OpenWebPageErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) = p1.printStackTrace()
}
