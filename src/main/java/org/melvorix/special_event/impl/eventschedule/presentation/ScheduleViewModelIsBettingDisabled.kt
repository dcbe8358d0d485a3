/*
 * Adapts IsBettingDisabledUseCase into a () -> Boolean function that queries the use case again on
 * every call.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

import org.melvorix.remoteconfig.domain.usecases.IsBettingDisabledUseCase

internal class ScheduleViewModelIsBettingDisabled(
    private val isBettingDisabledUseCase: IsBettingDisabledUseCase,
): () -> Boolean {
        override fun invoke(): Boolean = isBettingDisabledUseCase.invoke()
    }
