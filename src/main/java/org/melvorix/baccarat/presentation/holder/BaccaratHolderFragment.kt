package org.melvorix.baccarat.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import et0.BaseImageDali
import org.melvorix.baccarat.presentation.game.BaccaratChoiceFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.games_section.api.models.GameBonus

/** Baccarat in the games holder. */
class BaccaratHolderFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.BACCARAT

    override fun art(): BaseImageDali? = null

    override fun createGameFragment() = BaccaratChoiceFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): BaccaratHolderFragment = BaccaratHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
