/*
 * Adapts a stream of BetItem values into AdvanceUiModel values by running each upstream item
 * through the view model's mapAdvanceUiModel and wrapping the result.
 */
package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

import betmodel.BetItem
import couponmodel.AdvanceUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdvanceUiModelFlow(
    private val upstream: Flow<BetItem>,
    private val model: MakeBetSimpleViewModel
) : Flow<AdvanceUiModel> {
    override suspend fun collect(collector: FlowCollector<AdvanceUiModel>) {
        // Each collect call starts a fresh upstream collection, and items are emitted in upstream
        // order.
        upstream.collect { betItem ->
            collector.emit(
                AdvanceUiModel(model.mapAdvanceUiModel(betItem))
            )
        }
    }
}
