/*
 * Hosts solitaire in the games holder: it names the game type and its art, creates the game
 * fragment, and builds the solitaire DI component from the holder's core dependencies.
 */
package org.melvorix.solitaire.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.SolitaireImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.solitaire.di.DaggerSolitaireComponent
import org.melvorix.solitaire.di.SolitaireComponent
import org.melvorix.solitaire.presentation.game.SolitaireGameFragment

/** Solitaire in the games holder; its game fragment takes its dependencies from the holder's component. */
class SolitaireFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.SOLITAIRE

    /**
     * Built on first use and then kept for this fragment's life, so the game fragment gets the
     * same component each time.
     */
    private val component by lazy { DaggerSolitaireComponent.factory().create(gamesCoreDependencies()) }

    fun getSolitaireComponent(): SolitaireComponent = component

    override fun art() = SolitaireImageDali()

    override fun createGameFragment() = SolitaireGameFragment()

    companion object {
        // The bonus is set on the new fragment before it is returned.
        fun newInstance(gameBonus: GameBonus): SolitaireFragment = SolitaireFragment().apply { setGameBonus(gameBonus) }
    }
}
