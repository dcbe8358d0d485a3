/*
 * Recycler adapter whose only delegate, registered during construction, renders discipline rows
 * and passes taps back to the given callback.
 */
package org.melvorix.special_event.impl.medal_statistic.presentation.adapters

import org.melvorix.ui_common.viewcomponents.recycler.adapters.BaseDelegatesAdapter

class DisciplineAdapter(
    onDisciplineClickListener: (discipline: String, title: String) -> Unit,
) : BaseDelegatesAdapter() {
    init {
        delegatesManager.addDelegate(disciplineAdapterDelegate(onDisciplineClickListener))
    }
}
