/*
 * Builds a Boolean flow from a flow of TypeRestoreItem lists by collecting the upstream through
 * EnabledConfirmButtonCollector, which maps each list with the model's isConfirmEnabled.
 */
package com.melvorix.security.impl.presentation.password.restore.additional

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EnabledConfirmButtonFlow(
    private val upstream: Flow<List<TypeRestoreItem>>,
    private val model: AdditionalInformationViewModel
): Flow<Boolean> {
    /**
     * Each collect call collects the upstream again, and every list yields one Boolean, even when
     * it equals the previous one.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            EnabledConfirmButtonCollector(
                collector,
                model
            )
        )
    }
}
