/*
 * Hosts the Card Odds game (GUESS_CARD) in the shared choice-game holder. The holder supplies the
 * art and the game fragment. It also builds one Dagger component from the core games dependencies,
 * which the game fragment reaches through cardOddsComponent.
 */
package org.melvorix.card_odds.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.card_odds.di.CardOddsComponent
import org.melvorix.card_odds.di.DaggerCardOddsComponent
import org.melvorix.card_odds.presentation.game.CardOddsGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.CardOddsImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Card Odds in the games holder; its game fragment takes its dependencies from the holder's component. */
class CardOddsFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.GUESS_CARD

    /**
     * Built on first use and then reused, so every call to cardOddsComponent returns the same
     * component for this holder.
     */
    private val component by lazy { DaggerCardOddsComponent.factory().create(gamesCoreDependencies()) }

    fun cardOddsComponent(): CardOddsComponent = component

    override fun art() = CardOddsImageDali()

    override fun createGameFragment() = CardOddsGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): CardOddsFragment = CardOddsFragment().apply { setGameBonus(gameBonus) }
    }
}
