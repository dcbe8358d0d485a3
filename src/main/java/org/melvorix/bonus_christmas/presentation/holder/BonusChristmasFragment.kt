/*
 * Sets up the New Year bonus game in the shared choice game holder: its game type, its art and its
 * game fragment.
 */
package org.melvorix.bonus_christmas.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.bonus_christmas.presentation.game.BonusChristmasGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.BonusChristmasImageDali
import org.melvorix.games_section.api.models.GameBonus

/** New Year bonus in the games holder. */
class BonusChristmasFragment : ChoiceGameHolderFragment() {

    /**
     * Fixes which bonus game type the holder works with.
     */
    override val gameType = OneXGamesType.NEW_YEAR_BONUS

    override fun art() = BonusChristmasImageDali()

    override fun createGameFragment() = BonusChristmasGameFragment()

    companion object {
        // The bonus goes to the new fragment through the holder's setGameBonus before the fragment
        // is returned.
        fun newInstance(gameBonus: GameBonus): BonusChristmasFragment = BonusChristmasFragment().apply { setGameBonus(gameBonus) }
    }
}
