package org.melvorix.crown_and_anchor.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.CrownAndAnchorImageDali
import org.melvorix.crown_and_anchor.presentation.game.CrownAndAnchorChoiceFragment
import org.melvorix.games_section.api.models.GameBonus

/** Crown and Anchor in the games holder. */
class CrownAndAnchorFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.CROWN_AND_ANCHOR

    override fun art() = CrownAndAnchorImageDali()

    override fun createGameFragment() = CrownAndAnchorChoiceFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): CrownAndAnchorFragment = CrownAndAnchorFragment().apply { setGameBonus(gameBonus) }
    }
}
