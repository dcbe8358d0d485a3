/*
 * Function reference of arity one bound to a view model instance, calling its handleGameError with
 * whatever Throwable invoke receives and returning nothing.
 */
package org.melvorix.games_section.feature.popular_classic.presentation


internal class OpenGameErrorHandler(private val receiver: PopularClassicOneXGamesViewModel) :
    Function1<Throwable, Unit> {

    override fun invoke(p1: Throwable) {
        receiver.handleGameError(p1)
    }
}
