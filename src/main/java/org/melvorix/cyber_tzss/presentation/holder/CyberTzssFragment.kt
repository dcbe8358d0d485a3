/*
 * Puts Cyber TZSS in the shared choice-game holder with its game type, art and game fragment, and
 * offers a factory that sets the bonus.
 */
package org.melvorix.cyber_tzss.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.cyber_tzss.presentation.game.CyberTzssGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.CyberTzssImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Cyber TZSS in the games holder. */
class CyberTzssFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.CYBER_TZSS

    override fun art() = CyberTzssImageDali()

    override fun createGameFragment() = CyberTzssGameFragment()

    companion object {
        // apply sets the bonus on the new instance and returns that same instance.
        fun newInstance(gameBonus: GameBonus): CyberTzssFragment = CyberTzssFragment().apply { setGameBonus(gameBonus) }
    }
}
