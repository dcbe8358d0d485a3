/*
 * Exposes GameErrorUseCase's suspending invoke, bound to one use-case instance, as a function
 * reference taking a Throwable.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import kotlin.coroutines.Continuation
import org.melvorix.core.domain.usecases.GameErrorUseCase

internal class GetGamesErrorHandler(private val receiver: GameErrorUseCase) : Function2<Throwable, Continuation<Unit>, Any?> {

    // Runs the suspending use case with the continuation handed in by the caller.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Throwable, p2: Continuation<Unit>): Any? {
        val handleError: suspend (Throwable) -> Unit = receiver::invoke
        // A one-parameter suspend function is a Function2 with a trailing Continuation at runtime,
        // so this cast holds, and the returned value may be the suspension marker rather than
        // Unit.
        return (handleError as Function2<Throwable, Continuation<Unit>, Any?>).invoke(p1, p2)
    }
}
