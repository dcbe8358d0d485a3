/*
 * Turns each upstream value into a Boolean for the downstream collector by asking the model's
 * isConfirmEnabled.
 */
package com.melvorix.security.impl.presentation.password.restore.additional

import kotlinx.coroutines.flow.FlowCollector

internal class EnabledConfirmButtonCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val model: AdditionalInformationViewModel
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T is erased at runtime, so this cast checks only that the value is a List, and a
        // non-List value throws ClassCastException.
        collector.emit(AdditionalInformationViewModel.isConfirmEnabled(model, value as List<TypeRestoreItem>))
    }
}
