package org.melvorix.casino.navigation

/** The gifts a chip of the gifts screen shows. */
enum class GiftsChipType {
    ALL,
    BONUSES,
    FREE_SPINS,
}
