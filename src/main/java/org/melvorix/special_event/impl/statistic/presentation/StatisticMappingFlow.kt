/*
 * Wraps a flow of StatisticItem values as a cold flow of StatisticUiModel, mapping each item
 * through StatisticMappingCollector.
 */
package org.melvorix.special_event.impl.statistic.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import models.StatisticItem

public class StatisticMappingFlow<T : StatisticItem>(
    private val source: Flow<T>,
    private val viewModel: StatisticViewModel,
) : Flow<StatisticUiModel> {
    override suspend fun collect(collector: FlowCollector<StatisticUiModel>) {
        // Nothing runs until collect is called, and every collection collects the source again,
        // passing mapped items downstream one by one in source order.
        source.collect(
            StatisticMappingCollector(
                collector = collector,
                viewModel = viewModel,
            )
        )
    }
}
