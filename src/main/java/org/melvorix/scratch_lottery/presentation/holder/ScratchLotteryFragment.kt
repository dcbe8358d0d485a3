package org.melvorix.scratch_lottery.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.LotteryImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.scratch_lottery.presentation.game.ScratchLotteryTicketFragment

/** Scratch Lottery in the games holder. */
class ScratchLotteryFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.SCRATCH_LOTTERY

    override fun art() = LotteryImageDali()

    override fun createGameFragment() = ScratchLotteryTicketFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): ScratchLotteryFragment = ScratchLotteryFragment().apply { setGameBonus(gameBonus) }
    }
}
