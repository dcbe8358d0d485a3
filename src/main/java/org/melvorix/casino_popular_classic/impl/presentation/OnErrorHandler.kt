package org.melvorix.casino_popular_classic.impl.presentation

import org.melvorix.casino_popular.impl.presentation.PopularCasinoBaseViewModel

/**
 * Generic failure callback of both classic view models; every error goes to onError.
 */
internal class OnErrorHandler(private val viewModel: PopularCasinoBaseViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.onError(error)
    }
}
