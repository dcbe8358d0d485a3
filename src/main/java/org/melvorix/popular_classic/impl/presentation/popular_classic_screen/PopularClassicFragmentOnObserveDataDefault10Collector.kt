/*
 * Adapts a suspending lambda into a FlowCollector. Each emitted value goes straight to action, and
 * its suspension and exceptions pass through to the emitting flow.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom Collector with an action block
 */
public class PopularClassicFragmentOnObserveDataDefault10Collector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        return action(value)
    }
}
