/*
 * Flow that collects its source through FavoriteUpdateFilterCollector, so downstream collectors
 * see only updates that arrive while the favorite filter is enabled.
 */
package org.melvorix.casino.gifts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteUpdateFilterFlow(
    private val source: Flow<Unit>,
    private val viewModel: CasinoGiftsViewModel,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Every collect call collects the source again with a new wrapper around the given
        // collector.
        source.collect(FavoriteUpdateFilterCollector(collector, viewModel))
    }
}
