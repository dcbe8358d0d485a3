/*
 * Turns the suspending invoke of a single GameErrorUseCase instance into a two-argument function
 * of Throwable and Continuation.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import kotlin.coroutines.Continuation
import org.melvorix.core.domain.usecases.GameErrorUseCase

internal class GetJackpotErrorHandler(private val receiver: GameErrorUseCase) : Function2<Throwable, Continuation<Unit>, Any?> {

    // Runs the suspending use case with the continuation handed in by the caller.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Throwable, p2: Continuation<Unit>): Any? {
        val handleError: suspend (Throwable) -> Unit = receiver::invoke
        // The cast works because a suspend function of one parameter takes its Continuation as a
        // second argument at runtime; the result can be the suspension marker instead of Unit.
        return (handleError as Function2<Throwable, Continuation<Unit>, Any?>).invoke(p1, p2)
    }
}
