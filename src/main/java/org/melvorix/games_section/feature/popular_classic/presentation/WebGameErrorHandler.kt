/*
 * Presents the view model's handleGameError as a (Throwable) -> Unit; invoke casts the stored
 * receiver back to the view model and passes the error straight on.
 */
package org.melvorix.games_section.feature.popular_classic.presentation


internal class WebGameErrorHandler(private val receiver: PopularClassicOneXGamesViewModel) :
    Function1<Throwable, Unit> {

    override fun invoke(p1: Throwable) {
        receiver.handleGameError(p1)
    }
}
