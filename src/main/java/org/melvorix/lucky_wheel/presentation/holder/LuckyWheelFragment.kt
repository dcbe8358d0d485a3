package org.melvorix.lucky_wheel.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.LuckyWheelImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.lucky_wheel.presentation.game.LuckyWheelGameFragment

/** Lucky Wheel in the games holder. */
class LuckyWheelFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.LUCKY_WHEEL

    override fun art() = LuckyWheelImageDali()

    override fun createGameFragment() = LuckyWheelGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): LuckyWheelFragment = LuckyWheelFragment().apply { setGameBonus(gameBonus) }
    }
}
