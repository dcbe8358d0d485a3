package org.melvorix.special_event.impl.my_games.presentation.model

/**
 * State of the special-event my-games sections.
 */
class MyGamesSectionStateModel {

    /** Whether a section can be opened. */
    enum class Status {
        ACTIVE,
        IN_ACTIVE,
    }
}
