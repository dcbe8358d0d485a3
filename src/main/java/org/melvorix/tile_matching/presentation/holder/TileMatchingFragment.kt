/*
 * Shows tile matching inside the shared choice-game holder, which hosts a fresh
 * TileMatchingGameFragment. The art depends on the game type stored in the arguments.
 */
package org.melvorix.tile_matching.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.FruitBlastImageDali
import org.melvorix.core.presentation.dali.res.OdysseyImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.tile_matching.presentation.game.TileMatchingGameFragment

/** Tile matching in the games holder; the game type (set in [newInstance]) picks the art. */
class TileMatchingFragment : ChoiceGameHolderFragment() {

    override val gameType: OneXGamesType? = null

    /**
     * Only FRUIT_BLAST picks the fruit blast art. Any other type, or no stored type, falls back to
     * the Odyssey art.
     */
    override fun art() =
        if (requireArguments().getSerializable(GAME_TYPE) == OneXGamesType.FRUIT_BLAST) FruitBlastImageDali() else OdysseyImageDali()

    override fun createGameFragment() = TileMatchingGameFragment()

    companion object {
        // Both setters must run before the fragment is shown, because art() reads the arguments
        // through requireArguments.
        fun newInstance(gameBonus: GameBonus, gameType: OneXGamesType): TileMatchingFragment =
            TileMatchingFragment().apply {
                setGameBonus(gameBonus)
                setGameType(gameType)
            }
    }
}
