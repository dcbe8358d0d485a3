/*
 * Hosts the chests choice game inside the games holder. newInstance stores the bonus and the game
 * type, and createGameFragment supplies the three-chest game. art() picks the artwork from the
 * stored type.
 */
package org.melvorix.chests.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.chests.presentation.game.ChestsGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.PirateChestsImageDali
import org.melvorix.core.presentation.dali.res.PoseidonImageDali
import org.melvorix.core.presentation.dali.res.SecretCasesImageDali
import org.melvorix.core.presentation.dali.res.SherlockSecretsImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Chests in the games holder; the game type (set in [newInstance]) picks the art. */
class ChestsHolderFragment : ChoiceGameHolderFragment() {

    /**
     * Left null; this holder reads its type from the arguments in art() instead.
     */
    override val gameType: OneXGamesType? = null

    /**
     * Reads the type from the arguments, and requireArguments throws if there are none. Example:
     * SHERLOCK_SECRET gives the Sherlock art, while any other value, null included, gives the
     * pirate chests.
     */
    override fun art() = when (requireArguments().getSerializable(GAME_TYPE)) {
        OneXGamesType.POSEIDON -> PoseidonImageDali()
        OneXGamesType.SECRET_CASE -> SecretCasesImageDali()
        OneXGamesType.SHERLOCK_SECRET -> SherlockSecretsImageDali()
        else -> PirateChestsImageDali()
    }

    override fun createGameFragment() = ChestsGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus, gameType: OneXGamesType): ChestsHolderFragment =
            ChestsHolderFragment().apply {
                setGameBonus(gameBonus)
                setGameType(gameType)
            }
    }
}
