/*
 * Each statistic section is a state that carries a Status, split into tab sections and list
 * sections. Because both groups are sealed, a `when` over TabState or ListState must cover every
 * section. Every section starts as Status.IN_ACTIVE unless another status is passed in, and the
 * data-class `copy(status = ...)` call gives a new status.
 */
package statistic.ui

import org.melvorix.special_event.impl.statistic.presentation.model.StatisticSectionsStateModel.Status

sealed interface StatisticSectionsState {

    /**
     * All nine section types override this, and each one defaults to IN_ACTIVE.
     */
    val status: Status

    sealed interface TabState : StatisticSectionsState {

        data class Stadiums(
            override val status: Status = Status.IN_ACTIVE,
        ) : TabState

        data class Location(
            override val status: Status = Status.IN_ACTIVE,
        ) : TabState

        data class TopPlayers(
            override val status: Status = Status.IN_ACTIVE,
        ) : TabState

        data class MedalTable(
            override val status: Status = Status.IN_ACTIVE,
        ) : TabState

        data class Promotions(
            override val status: Status = Status.IN_ACTIVE,
        ) : TabState

        data class Teams(
            override val status: Status = Status.IN_ACTIVE,
        ) : TabState
    }

    /**
     * Keeping these three apart from TabState lets code accept only list sections.
     */
    sealed interface ListState : StatisticSectionsState {

        data class Standings(
            override val status: Status = Status.IN_ACTIVE,
        ) : ListState

        data class TournamentGrid(
            override val status: Status = Status.IN_ACTIVE,
        ) : ListState

        data class MyHistory(
            override val status: Status = Status.IN_ACTIVE,
        ) : ListState
    }
}
