/*
 * Adapts GetLanguageUseCase into a plain () -> String function, so every call asks the use case
 * for the language again.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

import org.melvorix.onexlocalization.GetLanguageUseCase

internal class ScheduleViewModelCurrentLanguage(
    private val getLanguageUseCase: GetLanguageUseCase,
): () -> String {
        override fun invoke(): String = getLanguageUseCase.invoke()
    }
