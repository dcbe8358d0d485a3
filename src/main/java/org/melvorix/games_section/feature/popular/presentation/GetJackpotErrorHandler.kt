/*
 * Suspending callable that delegates each throwable unchanged to the error-handling use case.
 */
package org.melvorix.games_section.feature.popular.presentation

import org.melvorix.core.domain.usecases.HandleErrorUseCase

internal class GetJackpotErrorHandler(private val receiver: HandleErrorUseCase) {
    suspend operator fun invoke(p1: Throwable) = receiver(p1)
}
