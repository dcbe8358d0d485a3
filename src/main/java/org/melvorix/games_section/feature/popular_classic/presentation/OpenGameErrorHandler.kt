/*
 * Function reference of arity one bound to a view model instance, calling its handleGameError with
 * whatever Throwable invoke receives and returning nothing.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OpenGameErrorHandler(receiver: PopularClassicOneXGamesViewModel) :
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
