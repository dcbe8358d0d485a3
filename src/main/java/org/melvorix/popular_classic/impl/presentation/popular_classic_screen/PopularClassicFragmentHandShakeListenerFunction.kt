/*
 * Wraps the view model's onShake as a no-argument function; each invoke calls onShake exactly
 * once.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

internal class PopularClassicFragmentHandShakeListenerFunction(
    private val receiver: PopularClassicViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.onShake()
    }
}
