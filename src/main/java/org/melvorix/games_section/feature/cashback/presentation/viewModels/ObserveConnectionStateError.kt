/*
 * Prints the throwable's stack trace and emits nothing into the Boolean flow collector.
 */
package org.melvorix.games_section.feature.cashback.presentation.viewModels

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Boolean>.observeConnectionStateError(throwable: Throwable) {
    throwable.printStackTrace()
}
