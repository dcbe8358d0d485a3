/*
 * Suspending handler that takes a collector and a throwable. It only prints the stack trace and
 * never emits to the collector.
 */
package org.melvorix.core.presentation.balance

import kotlinx.coroutines.flow.FlowCollector
import org.melvorix.core.domain.GameCommand

internal object ObserveCommandErrorHandler : suspend (FlowCollector<GameCommand>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GameCommand>, throwable: Throwable) {
        throwable.printStackTrace()
    }

}
