/*
 * Plugs Hot Dice into the choice-game holder by naming the game type, the art and the game
 * fragment. It also builds the Hot Dice Dagger component lazily from the holder's core
 * dependencies.
 */
package org.melvorix.hot_dice.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import di.DaggerHotDiceComponent
import di.HotDiceComponent
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.HotDiceImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.hot_dice.presentation.game.HotDiceGameFragment

/** Hot Dice in the games holder; its game fragment takes its dependencies from the holder's component. */
class HotDiceFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.HOT_DICE

    /**
     * One instance per fragment, handed to the game screen through hotDiceComponent().
     */
    private val component by lazy { DaggerHotDiceComponent.factory().create(gamesCoreDependencies()) }

    fun hotDiceComponent(): HotDiceComponent = component

    override fun art() = HotDiceImageDali()

    override fun createGameFragment() = HotDiceGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): HotDiceFragment = HotDiceFragment().apply { setGameBonus(gameBonus) }
    }
}
