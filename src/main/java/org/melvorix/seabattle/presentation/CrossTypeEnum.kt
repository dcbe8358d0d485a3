package org.melvorix.seabattle.presentation

/** A square's mark on the sea: CHECK a ship hit, ENABLED a miss, KILL a ship sunk; NONE no mark. */
enum class CrossTypeEnum {
    CHECK,
    ENABLED,
    KILL,
    NONE
}
