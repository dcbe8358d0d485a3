/*
 * One-shot commands for the medal screen: open the discipline picker, or None when nothing is
 * pending.
 */
package org.melvorix.special_event.impl.medal_statistic.presentation

import org.melvorix.special_event.impl.medal_statistic.presentation.adapters.DisciplineUiModel

sealed interface SingleEvent {

    data class Picker(val items: List<DisciplineUiModel>, val selectedId: String) : SingleEvent

    data object None : SingleEvent
}
