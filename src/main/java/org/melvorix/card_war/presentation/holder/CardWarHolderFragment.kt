/*
 * Hosts Card War (WAR) in the shared choice-game holder. The holder supplies the art and the game
 * fragment. It also builds one Dagger component from the core games dependencies, which the game
 * fragment reaches through getCardWarComponent.
 */
package org.melvorix.card_war.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.card_war.di.CardWarComponent
import org.melvorix.card_war.di.DaggerCardWarComponent
import org.melvorix.card_war.presentation.game.CardWarGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.CardWarImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Card War in the games holder; its game fragment takes its dependencies from the holder's component. */
class CardWarHolderFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.WAR

    /**
     * Built on first use and then reused, so every call to getCardWarComponent returns the same
     * component for this holder.
     */
    private val component by lazy { DaggerCardWarComponent.factory().create(gamesCoreDependencies()) }

    fun getCardWarComponent(): CardWarComponent = component

    override fun art() = CardWarImageDali()

    override fun createGameFragment() = CardWarGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): CardWarHolderFragment = CardWarHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
