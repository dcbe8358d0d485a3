/*
 * Wraps the view model's shake handler as a no-argument function, so the fragment can register it
 * directly as a shake listener.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to [PopularViewModel.onShake], used as the fragment's shake listener.
 */
internal class OnShakeFunction(viewModel: PopularViewModel) :
    FunctionReferenceImpl(0, viewModel, PopularViewModel::class.java, "onShake", "onShake()V", 0),
    () -> Unit {
    override fun invoke() = callOnShake()
    /**
     * The receiver is the viewModel given to the constructor, so this cast holds as long as that
     * argument stays a PopularViewModel.
     */
    private fun callOnShake() = (receiver as PopularViewModel).onShake()
}
