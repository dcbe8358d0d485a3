/*
 * Hosts the three-row slots game inside the shared choice-game holder and picks the holder's art
 * from a game type read out of the fragment's arguments. newInstance puts the bonus and type on a
 * fresh fragment. createGameFragment supplies the game screen the holder shows.
 */
package com.melvorix.three_row_slots.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import com.melvorix.three_row_slots.presentation.game.ThreeRowSlotsGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.FootballCupImageDali
import org.melvorix.core.presentation.dali.res.FormulaOneImageDali
import org.melvorix.core.presentation.dali.res.GameOfThronesImageDali
import org.melvorix.core.presentation.dali.res.MerryChristmasImageDali
import org.melvorix.core.presentation.dali.res.StarWarsImageDali
import org.melvorix.core.presentation.dali.res.TheWalkingDeadImageDali
import org.melvorix.games_section.api.models.GameBonus

/** The three-row slots in the games holder; the game type (set in [newInstance]) picks the machine's art. */
class ThreeRowSlotsHolderFragment : ChoiceGameHolderFragment() {

    /**
     * The holder's own gameType stays null; the slot's type is read from the arguments instead.
     */
    override val gameType: OneXGamesType? = null

    /**
     * Any value other than these five, including a missing one (null), falls to the Christmas art.
     * requireArguments throws if the fragment has no arguments at all.
     */
    override fun art() = when (requireArguments().getSerializable(GAME_TYPE)) {
        OneXGamesType.GAME_OF_THRONES -> GameOfThronesImageDali()
        OneXGamesType.WALKING_DEAD -> TheWalkingDeadImageDali()
        OneXGamesType.STAR_WARS -> StarWarsImageDali()
        OneXGamesType.WORLD_CUP -> FootballCupImageDali()
        OneXGamesType.FORMULA_ONE -> FormulaOneImageDali()
        else -> MerryChristmasImageDali()
    }

    override fun createGameFragment() = ThreeRowSlotsGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus, gameType: OneXGamesType): ThreeRowSlotsHolderFragment =
            ThreeRowSlotsHolderFragment().apply {
                setGameBonus(gameBonus)
                setGameType(gameType)
            }
    }
}
