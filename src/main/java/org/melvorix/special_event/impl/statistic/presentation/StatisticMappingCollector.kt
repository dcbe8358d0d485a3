/*
 * Adapts a downstream collector so that each StatisticItem emitted upstream is turned into a
 * StatisticUiModel before it is passed on.
 */
package org.melvorix.special_event.impl.statistic.presentation

import kotlinx.coroutines.flow.FlowCollector
import mappers.StatisticMapper
import models.StatisticItem

public class StatisticMappingCollector<T : StatisticItem>(
    private val collector: FlowCollector<StatisticUiModel>,
    private val viewModel: StatisticViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // champParams() is read on every emission, so each item is mapped with the view model's
        // parameters at that moment.
        collector.emit(
            StatisticMapper.map(
                items = value,
                champParams = viewModel.champParams(),
            )
        )
    }
}
