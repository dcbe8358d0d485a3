package org.melvorix.special_event.impl.statistic.presentation.model

/**
 * State of the special-event statistic sections.
 */
class StatisticSectionsStateModel {

    /** Whether a section can be opened. */
    enum class Status {
        ACTIVE,
        IN_ACTIVE,
    }
}
