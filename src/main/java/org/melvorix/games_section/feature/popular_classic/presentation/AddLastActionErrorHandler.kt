/*
 * Bound function object that forwards each Throwable to handleGameError on the view model it was
 * built with.
 */
package org.melvorix.games_section.feature.popular_classic.presentation


internal class AddLastActionErrorHandler(private val receiver: PopularClassicOneXGamesViewModel) :
    Function1<Throwable, Unit> {

    override fun invoke(p1: Throwable) {
        receiver.handleGameError(p1)
    }
}
