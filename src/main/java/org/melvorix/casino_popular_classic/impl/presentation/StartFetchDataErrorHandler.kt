package org.melvorix.casino_popular_classic.impl.presentation

import org.melvorix.casino_popular.impl.presentation.PopularCasinoBaseViewModel

/**
 * Failures while starting the data fetch go to the view model's onError (either classic one).
 */
internal class StartFetchDataErrorHandler(private val viewModel: PopularCasinoBaseViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.onError(error)
    }
}
