/*
 * Suspending callable that passes each throwable straight to the injected error-handling use case.
 */
package org.melvorix.games_section.feature.popular.presentation

import org.melvorix.core.domain.usecases.HandleErrorUseCase

internal class GetBannersErrorHandler(private val receiver: HandleErrorUseCase) {
    suspend operator fun invoke(p1: Throwable) = receiver(p1)
}
