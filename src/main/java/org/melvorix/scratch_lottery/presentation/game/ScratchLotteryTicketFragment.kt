package org.melvorix.scratch_lottery.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** A scratch ticket of five fields: each bet scratches them; the largest group of alike prizes pays. */
class ScratchLotteryTicketFragment : ChoiceGameFragment() {

    override val game = "ScratchLottery"

    override val pick = false

    override val options = listOf(
        R.string.scratch_lottery_coin,
        R.string.scratch_lottery_bag,
        R.string.scratch_lottery_chest,
        R.string.scratch_lottery_crown
    )
}
