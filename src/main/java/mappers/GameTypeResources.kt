/*
 * Picks one-row slots colour resources by game type. The row stroke and plate text reuse the
 * machine colour, while the row background and plate are the same for every type.
 */
package mappers

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import coreresources.R

/** The machine's, rows' and result plates' art of each one-row slots game (one-colour placeholders). */
object GameTypeResources {

    /**
     * Three types have their own machine colour; any other type falls back to the diamond colour.
     */
    fun getBgRes(gameType: OneXGamesType): Int = when (gameType) {
        OneXGamesType.REELS_OF_GODS -> R.color.one_row_slots_machine_gods
        OneXGamesType.BATTLE_ROYAL -> R.color.one_row_slots_machine_battle
        OneXGamesType.GRAND_THEFT_AUTO -> R.color.one_row_slots_machine_gta
        else -> R.color.one_row_slots_machine_diamond
    }

    fun getRowBackground(gameType: OneXGamesType): Int = R.color.one_row_slots_row

    fun getRowStroke(gameType: OneXGamesType): Int = getBgRes(gameType)

    fun getPltRes(gameType: OneXGamesType): Int = R.color.one_row_slots_plate

    fun getPltTextColor(gameType: OneXGamesType): Int = getBgRes(gameType)
}
