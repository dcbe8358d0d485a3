/*
 * Hosts Lucky Card in the shared choice-game holder, with no art. It builds one LuckyCardComponent
 * from the holder's games-core dependencies on first use and hands it out through
 * luckyCardComponent. It creates LuckyCardGameFragment as the game.
 */
package org.melvorix.lucky_card.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import et0.BaseImageDali
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.lucky_card.di.DaggerLuckyCardComponent
import org.melvorix.lucky_card.di.LuckyCardComponent
import org.melvorix.lucky_card.presentation.game.LuckyCardGameFragment

/** Lucky Card in the games holder; its game fragment takes its dependencies from the holder's component. */
class LuckyCardFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.LUCKY_CARD

    /**
     * Built on first access and then shared by every later caller for as long as this holder
     * lives.
     */
    private val component by lazy { DaggerLuckyCardComponent.factory().create(gamesCoreDependencies()) }

    fun luckyCardComponent(): LuckyCardComponent = component

    override fun art(): BaseImageDali? = null

    override fun createGameFragment() = LuckyCardGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): LuckyCardFragment = LuckyCardFragment().apply { setGameBonus(gameBonus) }
    }
}
