/*
 * Presents the view model's handleGameError as a (Throwable) -> Unit; invoke casts the stored
 * receiver back to the view model and passes the error straight on.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

internal class WebGameErrorHandler(receiver: PopularClassicOneXGamesViewModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        PopularClassicOneXGamesViewModel::class.java,
        "handleGameError",
        "handleGameError(Ljava/lang/Throwable;)V",
        0,
    ),
    Function1<Throwable, Unit> {

    override fun invoke(p1: Throwable) {
        (this.receiver as PopularClassicOneXGamesViewModel).handleGameError(p1)
    }
}
