/*
 * Bound function object that forwards each Throwable to handleGameError on the view model it was
 * built with; the reference metadata names that method and its signature.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AddLastActionErrorHandler(receiver: PopularClassicOneXGamesViewModel) :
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
