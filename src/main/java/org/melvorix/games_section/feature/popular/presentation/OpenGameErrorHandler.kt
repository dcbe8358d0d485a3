/*
 * Function value that forwards a throwable to the view model's game error handling.
 */
package org.melvorix.games_section.feature.popular.presentation

internal class OpenGameErrorHandler(private val receiver: PopularOneXGamesViewModel) :
    Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) = receiver.handleGameError(p1)
}
