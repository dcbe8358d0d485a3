/*
 * Hosts the one-row slots in the shared choice-game holder. One game fragment serves several
 * machines, and the game type stored by newInstance chooses which machine's art is shown.
 */
package org.melvorix.one_row_slots.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.BattleRoyaleImageDali
import org.melvorix.core.presentation.dali.res.DiamondSlotsImageDali
import org.melvorix.core.presentation.dali.res.GrandTheftAutoImageDali
import org.melvorix.core.presentation.dali.res.ReelsOfGodsImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.one_row_slots.presentation.game.OneRowSlotsGameFragment

/** The one-row slots in the games holder; the game type (set in [newInstance]) picks the machine's art. */
class OneRowSlotsHolderFragment : ChoiceGameHolderFragment() {

    /**
     * No fixed type is declared here; the machine's type is read from the arguments in art.
     */
    override val gameType: OneXGamesType? = null

    /**
     * Any type not listed, or no type at all, falls back to the diamond slots art.
     * requireArguments throws if the fragment has no arguments.
     */
    override fun art() = when (requireArguments().getSerializable(GAME_TYPE)) {
        OneXGamesType.REELS_OF_GODS -> ReelsOfGodsImageDali()
        OneXGamesType.BATTLE_ROYAL -> BattleRoyaleImageDali()
        OneXGamesType.GRAND_THEFT_AUTO -> GrandTheftAutoImageDali()
        else -> DiamondSlotsImageDali()
    }

    override fun createGameFragment() = OneRowSlotsGameFragment()

    companion object {
        // The bonus and the type are both set on the new fragment before it is returned.
        fun newInstance(gameBonus: GameBonus, gameType: OneXGamesType): OneRowSlotsHolderFragment =
            OneRowSlotsHolderFragment().apply {
                setGameBonus(gameBonus)
                setGameType(gameType)
            }
    }
}
