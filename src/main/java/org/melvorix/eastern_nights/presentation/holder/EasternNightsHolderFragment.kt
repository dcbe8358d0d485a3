/*
 * Puts Eastern Nights in the shared choice-game holder with its game type, art and game fragment,
 * and offers a factory that sets the bonus.
 */
package org.melvorix.eastern_nights.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.eastern_nights.presentation.game.EasternNightsGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.EasternNightsImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Eastern Nights in the games holder. */
class EasternNightsHolderFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.EASTEN_NIGHT

    override fun art() = EasternNightsImageDali()

    override fun createGameFragment() = EasternNightsGameFragment()

    companion object {
        // apply sets the bonus on the new holder and returns that same instance.
        fun newInstance(gameBonus: GameBonus): EasternNightsHolderFragment = EasternNightsHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
