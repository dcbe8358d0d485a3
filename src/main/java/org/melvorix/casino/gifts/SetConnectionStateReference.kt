/*
 * Suspending function object that forwards each connection error state to the fragment's
 * setConnectionState.
 */
package org.melvorix.casino.gifts

internal class SetConnectionStateReference(
    private val receiver: CasinoGiftsFragment,
) : suspend (
    CasinoGiftsViewModel.ConnectionErrorState,
) -> Unit {
    override suspend fun invoke(state: CasinoGiftsViewModel.ConnectionErrorState) =
        receiver.setConnectionState(state)
}
