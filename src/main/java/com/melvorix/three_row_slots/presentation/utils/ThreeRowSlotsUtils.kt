/*
 * Maps a three-row slots game type to colour resources. The machine background has one colour per
 * known type, with Christmas as the fallback. Rows share one background colour, and the row stroke
 * reuses the machine colour.
 */
package com.melvorix.three_row_slots.presentation.utils

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import coreresources.R

/** The machine's and the rows' art of each three-row slots game (one-colour placeholders). */
object ThreeRowSlotsUtils {

    fun machineBackgroundRes(gameType: OneXGamesType): Int = when (gameType) {
        OneXGamesType.GAME_OF_THRONES -> R.color.three_row_slots_machine_thrones
        OneXGamesType.WALKING_DEAD -> R.color.three_row_slots_machine_dead
        OneXGamesType.STAR_WARS -> R.color.three_row_slots_machine_star_wars
        OneXGamesType.WORLD_CUP -> R.color.three_row_slots_machine_cup
        OneXGamesType.FORMULA_ONE -> R.color.three_row_slots_machine_formula
        else -> R.color.three_row_slots_machine_christmas
    }

    fun rowBackgroundRes(gameType: OneXGamesType): Int = R.color.three_row_slots_row

    /**
     * For example, a WORLD_CUP row is outlined in three_row_slots_machine_cup.
     */
    fun rowStrokeRes(gameType: OneXGamesType): Int = machineBackgroundRes(gameType)
}
