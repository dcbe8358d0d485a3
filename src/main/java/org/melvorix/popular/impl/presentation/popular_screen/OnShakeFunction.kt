/*
 * Wraps the view model's shake handler as a no-argument function, so the fragment can register it
 * directly as a shake listener.
 */
package org.melvorix.popular.impl.presentation.popular_screen

/**
 * Bound reference to [PopularViewModel.onShake], used as the fragment's shake listener.
 */
internal class OnShakeFunction(private val receiver: PopularViewModel) : () -> Unit {
    override fun invoke() = callOnShake()
    private fun callOnShake() = receiver.onShake()
}
