/*
 * Five Dice Poker on the shared choice-game screen: the round comes from the game's own view model
 * instead of the base class's default. The round suspends in the view model until the player
 * presses re-roll, so the bet, the first roll, the choice of dice and the settled result all go
 * through one call. The fragment adds five buttons, one for each die: tapping one toggles whether
 * that die is kept. A collector then redraws the dice, their kept marks and the combination's name
 * from the view model's roll state.
 */
package org.melvorix.five_dice_poker.presentation.game

import android.os.Bundle
import android.widget.Button
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import coreresources.R
import org.melvorix.core.data.ChoiceRound
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.DiceFaces
import org.melvorix.core.presentation.holder.findGamesCoreDependencies
import org.melvorix.five_dice_poker.databinding.FiveDicePokerRollBinding
import org.melvorix.five_dice_poker.di.DaggerFiveDicePokerComponent
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/**
 * Five dice each, the player's first: the player keeps some of the first roll and rolls the others again, and the
 * better poker combination (five alike, four alike, full house, straight, three alike, two pairs, a pair) wins.
 */
class FiveDicePokerGameFragment : ChoiceGameFragment() {

    override val game = "FiveDicePoker"

    /**
     * Each die's value is used directly as an index into this list to label its button.
     */
    override val options = DiceFaces.all

    override val pick = false

    /**
     * The factory lambda builds a new component and repository when the lazy is first read. If a
     * view model already exists for this fragment, the provider returns that one with the
     * repository it was created with.
     */
    private val pokerViewModel: FiveDicePokerViewModel by viewModels {
        val repository = DaggerFiveDicePokerComponent.factory().create(findGamesCoreDependencies()).repository()
        object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always builds FiveDicePokerViewModel, which is
            // why the cast is unchecked.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = FiveDicePokerViewModel(repository) as T
        }
    }

    /**
     * Set in onInitView and read by the roll collector; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var roll: FiveDicePokerRollBinding

    /** The round goes through the game's own repository: the bet and the first roll, then the dice the player keeps. */
    override fun gameRound(): ChoiceRound = { accountId, betSum, _, bonus -> pokerViewModel.round(accountId, betSum, bonus) }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Attaches the roll panel inside the base screen's root view.
        roll = FiveDicePokerRollBinding.inflate(layoutInflater, binding.root, true)
        // The buttons are added in die order, so a child's position is the index passed to toggle
        // and the index the collector uses into state.dice.
        repeat(DICE) { index -> roll.pokerDice.addView(Button(requireContext()).apply { setOnClickListener { pokerViewModel.toggle(index) } }) }
        roll.pokerReroll.setDebouncedOnClickListener { pokerViewModel.reroll() }
    }

    override fun onObserveData() {
        super.onObserveData()
        // Collects only while the view is at least STARTED.
        pokerViewModel.roll.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
            roll.pokerRoll.isVisible = state != null
            // A null state, between rounds or while the first roll loads, hides the panel and
            // leaves the buttons as they are.
            if (state == null) return@observeWithLifecycle
            roll.pokerDice.children.forEachIndexed { index, die ->
                (die as Button).setText(DiceFaces.all[state.dice[index]])
                die.isSelected = index in state.kept
                // Before settling, only kept dice are fully opaque and the rest are at half alpha;
                // once settled, every die is fully opaque.
                die.alpha = if (state.settled || index in state.kept) 1f else 0.5f
            }
            // Re-rolling happens once per round, so the button is hidden once the roll is settled.
            roll.pokerReroll.isVisible = !state.settled
            // The heading names the player's combination while choosing and the winning
            // combination once the roll is settled.
            val named = if (state.settled) R.string.five_dice_poker_win_combination else R.string.five_dice_poker_combination
            // The lookup is by ordinal, so FULL_HOUSE (ordinal 5) shows poker_full_house.
            roll.pokerCombination.text = getString(named, getString(COMBINATIONS[state.combination.ordinal]))
        }
    }

    private companion object {
        const val DICE = 5

        /**
         * The order must match PokerCombinationType's declaration order, because the list is
         * indexed by ordinal.
         */
        val COMBINATIONS = listOf(
            R.string.poker_nothing, R.string.poker_pair, R.string.poker_two_pairs, R.string.poker_three_of_a_kind,
            R.string.poker_straight, R.string.poker_full_house, R.string.poker_four_of_a_kind, R.string.poker_five_of_a_kind
        )
    }
}
