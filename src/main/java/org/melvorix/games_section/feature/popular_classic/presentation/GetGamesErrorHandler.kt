/*
 * Exposes GameErrorUseCase's suspending invoke, bound to one use-case instance, as a function
 * reference taking a Throwable.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import org.melvorix.core.domain.usecases.GameErrorUseCase

internal class GetGamesErrorHandler(receiver: GameErrorUseCase) : FunctionReferenceImpl(
    2,
    receiver,
    GameErrorUseCase::class.java,
    "invoke",
    "invoke(Ljava/lang/Throwable;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), Function2<Throwable, Continuation<Unit>, Any?> {

    // Runs the suspending use case with the continuation handed in by the caller.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Throwable, p2: Continuation<Unit>): Any? {
        val handleError: suspend (Throwable) -> Unit = (this.receiver as GameErrorUseCase)::invoke
        // A one-parameter suspend function is a Function2 with a trailing Continuation at runtime,
        // so this cast holds, and the returned value may be the suspension marker rather than
        // Unit.
        return (handleError as Function2<Throwable, Continuation<Unit>, Any?>).invoke(p1, p2)
    }
}
