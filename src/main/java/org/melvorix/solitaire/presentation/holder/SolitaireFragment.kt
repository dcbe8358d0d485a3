package org.melvorix.solitaire.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.SolitaireImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.solitaire.presentation.game.SolitaireChoiceFragment

/** Solitaire in the games holder. */
class SolitaireFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.SOLITAIRE

    override fun art() = SolitaireImageDali()

    override fun createGameFragment() = SolitaireChoiceFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): SolitaireFragment = SolitaireFragment().apply { setGameBonus(gameBonus) }
    }
}
