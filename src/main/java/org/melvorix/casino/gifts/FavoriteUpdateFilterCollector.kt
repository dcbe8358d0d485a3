/*
 * Wraps a downstream collector and forwards each Unit emission only while the view model reports
 * the favorite filter enabled; other emissions are dropped.
 */
package org.melvorix.casino.gifts

import kotlinx.coroutines.flow.FlowCollector

class FavoriteUpdateFilterCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: CasinoGiftsViewModel,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The flag is read anew at every emission, so a toggle applies to the next one.
        if (viewModel.isFavoriteFilterEnabled()) collector.emit(value)
    }
}
