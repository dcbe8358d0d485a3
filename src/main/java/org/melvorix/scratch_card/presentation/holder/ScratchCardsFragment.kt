/*
 * Plugs Scratch Cards into the shared choice-game holder by naming its game type, its art and the
 * game fragment the holder creates.
 */
package org.melvorix.scratch_card.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.ScratchCardImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.scratch_card.presentation.game.ScratchCardsGameFragment

/** Scratch Cards in the games holder. */
class ScratchCardsFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.SCRATCH_CARD

    override fun art() = ScratchCardImageDali()

    override fun createGameFragment() = ScratchCardsGameFragment()

    companion object {
        // Hands the bonus to the holder through setGameBonus before the instance is returned.
        fun newInstance(gameBonus: GameBonus): ScratchCardsFragment = ScratchCardsFragment().apply { setGameBonus(gameBonus) }
    }
}
