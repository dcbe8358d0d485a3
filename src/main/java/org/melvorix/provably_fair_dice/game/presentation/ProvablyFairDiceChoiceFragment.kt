package org.melvorix.provably_fair_dice.game.presentation

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import app.games.router.ProvablyFairDiceStatisticScreen
import components.FragmentUtils
import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.DiceFaces
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/**
 * The player picks a chance; the server rolls 0..99 (drawn as its tens and its ones) and a roll under the chance
 * wins the stake times 99 over the chance. The player's rolls are on the statistic screen.
 */
class ProvablyFairDiceChoiceFragment : ChoiceGameFragment() {

    override val game = "ProvablyFairDice"

    override val options = listOf(
        R.string.provably_fair_dice_chance_10, R.string.provably_fair_dice_chance_25,
        R.string.provably_fair_dice_chance_50, R.string.provably_fair_dice_chance_75
    )

    override val faces = listOf(R.string.dice_blank) + DiceFaces.all + listOf(R.string.card_seven, R.string.card_eight, R.string.card_nine)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        val statistic = Button(requireContext()).apply { setText(R.string.provably_fair_dice_statistic) }
        statistic.setDebouncedOnClickListener { FragmentUtils.router(this).navigateTo(ProvablyFairDiceStatisticScreen()) }
        (requireView() as ViewGroup).addView(statistic)
    }
}
