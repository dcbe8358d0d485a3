package org.melvorix.bet_constructor.impl.core.domain.models

/** A player's team in the constructor: the first, the second, or none. */
enum class TeamValue(val teamId: Int) {
    FIRST(1),
    SECOND(2),
    UNDEFINED(0);

    companion object {
        fun of(teamId: Int): TeamValue = entries.firstOrNull { it.teamId == teamId } ?: UNDEFINED
    }
}
