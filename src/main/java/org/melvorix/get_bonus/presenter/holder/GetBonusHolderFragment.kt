/*
 * Fits the Get Bonus game into the shared choice-game holder by giving it its game type, its
 * background art and the fragment with the four boxes to open.
 */
package org.melvorix.get_bonus.presenter.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.get_bonus.presenter.game.GetBonusGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.GetBonusImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Get Bonus in the games holder. */
class GetBonusHolderFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.GET_BONUS

    override fun art() = GetBonusImageDali()

    override fun createGameFragment() = GetBonusGameFragment()

    companion object {
        // The bonus is set on the new holder before it is returned.
        fun newInstance(gameBonus: GameBonus): GetBonusHolderFragment = GetBonusHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
