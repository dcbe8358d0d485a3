/*
 * Plugs Scratch Lottery into the shared choice-game holder. It also builds a component that its
 * game fragment can reach through gameListener.
 */
package org.melvorix.scratch_lottery.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import components.DaggerScratchLotteryGameListener
import components.ScratchLotteryGameListener
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.LotteryImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.scratch_lottery.presentation.game.ScratchLotteryGameFragment

/** Scratch Lottery in the games holder; its game fragment registers with the holder's component. */
class ScratchLotteryFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.SCRATCH_LOTTERY

    /**
     * The lazy delegate builds the component from gamesCoreDependencies on the first read of
     * gameListener and returns the same instance after that.
     */
    val gameListener: ScratchLotteryGameListener? by lazy { DaggerScratchLotteryGameListener.factory().create(gamesCoreDependencies()) }

    override fun art() = LotteryImageDali()

    override fun createGameFragment() = ScratchLotteryGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): ScratchLotteryFragment = ScratchLotteryFragment().apply { setGameBonus(gameBonus) }
    }
}
