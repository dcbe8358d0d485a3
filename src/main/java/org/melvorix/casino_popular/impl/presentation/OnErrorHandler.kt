/*
 * General-purpose handler that passes any throwable to the view model's onError.
 */
package org.melvorix.casino_popular.impl.presentation

internal class OnErrorHandler(private val viewModel: PopularVirtualViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = viewModel.onError(throwable)
}
