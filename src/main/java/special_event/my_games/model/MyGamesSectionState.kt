/*
 * Defines a closed hierarchy of section states, split into a history group of three variants and a
 * category group of six, each carrying only a Status. Because both interfaces are sealed, a when
 * over them can be exhaustive without an else branch. Every variant defaults its status to
 * IN_ACTIVE, so a section built with no argument starts inactive.
 */
package special_event.my_games.model

import org.melvorix.special_event.impl.my_games.presentation.model.MyGamesSectionStateModel.Status

sealed interface MyGamesSectionState {

    val status: Status

    sealed interface HistorySectionState : MyGamesSectionState {

        /**
         * As data classes, two MyHistory values with the same status are equal, and copy changes
         * only the status.
         */
        data class MyHistory(
            override val status: Status = Status.IN_ACTIVE
        ) : HistorySectionState

        data class Standings(
            override val status: Status = Status.IN_ACTIVE
        ) : HistorySectionState

        data class TournamentGrid(
            override val status: Status = Status.IN_ACTIVE
        ) : HistorySectionState

    }

    sealed interface CategorySectionState : MyGamesSectionState {

        data class Location(
            override val status: Status = Status.IN_ACTIVE
        ) : CategorySectionState

        data class Stadiums(
            override val status: Status = Status.IN_ACTIVE
        ) : CategorySectionState

        data class MedalTable(
            override val status: Status = Status.IN_ACTIVE
        ) : CategorySectionState

        data class Teams(
            override val status: Status = Status.IN_ACTIVE
        ) : CategorySectionState

        data class Promotions(
            override val status: Status = Status.IN_ACTIVE
        ) : CategorySectionState

        data class TopPlayers(
            override val status: Status = Status.IN_ACTIVE
        ) : CategorySectionState

    }

}
