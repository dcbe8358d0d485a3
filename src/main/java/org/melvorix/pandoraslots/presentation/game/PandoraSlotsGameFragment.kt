/*
 * Draws Pandora slots as a 3 x 3 grid of text cells and forwards the button presses to
 * PandoraSlotsGameViewModel. It then renders each GameViewAction the view model emits. Some
 * renderers call back once they have drawn: SpinReels calls onSpinFinished, ShowCombinations calls
 * onCombinationsShowed, and BonusGameOpened calls onBonusGameCoinAdded. This way the round moves
 * on only after the screen has shown each step. onInitView builds the grid, and cell(row, reel)
 * finds cells by their position in it. Dependencies come from the component of the parent
 * PandoraSlotsHolderFragment.
 */
package org.melvorix.pandoraslots.presentation.game

import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import coreresources.R
import gameactions.GameViewAction
import javax.inject.Inject
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.pandoraslots.databinding.FragmentPandoraSlotsBinding
import org.melvorix.pandoraslots.presentation.holder.PandoraSlotsHolderFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import pandoraslots.PandoraSlotsComponent

/** Pandora's slot: three reels of three symbols, lines and coins per line, the spin, the winning lines, the bonus game. */
class PandoraSlotsGameFragment : BaseFragment(R.layout.fragment_pandora_slots) {

    @Inject
    lateinit var viewModelFactory: PandoraSlotsComponent.ViewModelFactory

    /**
     * The view model is built through the injected factory, so injectDependencies must have set
     * viewModelFactory before first access.
     */
    private val viewModel: PandoraSlotsGameViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    private val binding by viewBinding(FragmentPandoraSlotsBinding::bind)

    /**
     * The parent is cast directly, so any other parent type throws ClassCastException.
     */
    override fun injectDependencies() {
        (requireParentFragment() as PandoraSlotsHolderFragment).pandoraSlotsComponent.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // Each row is a horizontal LinearLayout holding REELS cells. They are added in order so
        // the child indexes match row and then reel, as cell() reads them.
        repeat(ROWS) {
            val row = LinearLayout(requireContext())
            repeat(REELS) {
                row.addView(TextView(requireContext()).apply {
                    gravity = Gravity.CENTER
                    // This is 72dp in pixels, so at density 2.0 it is 144 px.
                    minWidth = (72 * resources.displayMetrics.density).toInt()
                    // The placeholder stays until the first SpinReels sets the symbols.
                    text = "?"
                })
            }
            binding.reels.addView(row)
        }
        // These buttons only notify the view model. It clamps the values and ignores presses while
        // a round is playing.
        binding.linesUp.setDebouncedOnClickListener { viewModel.onIncreaseLinesPressed() }
        binding.linesDown.setDebouncedOnClickListener { viewModel.onDecreaseLinesPressed() }
        binding.coinsUp.setDebouncedOnClickListener { viewModel.onIncreaseCoinsPressed() }
        binding.coinsDown.setDebouncedOnClickListener { viewModel.onDecreaseCoinsPressed() }
        // The view model returns at once if a round is running or no bet has set the coin value.
        binding.spinButton.setDebouncedOnClickListener { viewModel.playIfPossible() }
    }

    override fun onObserveData() {
        // The view model queues actions in an unlimited channel, so actions sent before collection
        // starts wait for it.
        viewModel.actions().observeWithLifecycle(viewLifecycleOwner) { handle(it) }
    }

    /**
     * Row is the outer index and reel the inner one, and both must be in 0..2.
     */
    private fun cell(row: Int, reel: Int) = (binding.reels.getChildAt(row) as LinearLayout).getChildAt(reel) as TextView

    private fun handle(action: GameViewAction) {
        when (action) {
            is GameViewAction.UpdateCoins -> binding.coins.text = getString(R.string.pandora_slots_coins, action.coins)
            is GameViewAction.UpdateLines -> binding.lines.text = getString(R.string.pandora_slots_lines, action.lines)
            is GameViewAction.UpdateGameLines -> binding.stake.text =
                if (action.stake > 0) getString(R.string.pandora_slots_stake, money(action.stake), action.lines.joinToString())
                else getString(R.string.pandora_slots_no_bet)
            is GameViewAction.EnableGame -> listOf(binding.linesUp, binding.linesDown, binding.coinsUp, binding.coinsDown, binding.spinButton)
                .forEach { it.isEnabled = action.enabled }
            is GameViewAction.ShowLoading -> binding.progress.isVisible = action.visible
            is GameViewAction.SpinReels -> {
                // Clears the last round's texts, the bonus boxes and the cell dimming before the
                // new symbols go in.
                clearRound()
                // The outer list is per reel and the inner list per row, so reels[1][2] fills row
                // 2 of the middle reel. Each symbol must index one of the five SYMBOLS.
                action.reels.forEachIndexed { reel, symbols ->
                    symbols.forEachIndexed { row, symbol -> cell(row, reel).text = getString(SYMBOLS[symbol]) }
                }
                // The symbols are set at once with no animation, so the view model is told
                // straight away and answers with ShowCombinations.
                viewModel.onSpinFinished()
            }
            is GameViewAction.ShowCombinations -> showCombinations(action)
            is GameViewAction.ShowBonusGame -> {
                // Both this text and the boxes are rebuilt each time, so a shown-again bonus game
                // does not stack old buttons.
                binding.bonusResult.isVisible = true
                binding.bonusResult.setText(R.string.pandora_slots_bonus_game)
                binding.bonusBoxes.removeAllViews()
                repeat(action.boxes) { box ->
                    binding.bonusBoxes.addView(Button(requireContext()).apply {
                        // The labels count from 1, but the click passes the 0-based index that
                        // goes to the server.
                        text = getString(R.string.pandora_slots_box_number, box + 1)
                        setDebouncedOnClickListener { viewModel.onBonusBoxClicked(box) }
                    })
                }
                binding.bonusBoxes.isVisible = true
            }
            is GameViewAction.BonusGameOpened -> {
                // The children run in the order the buttons were added, so box matches an index in
                // boxCoins, which must have an entry for every button.
                binding.bonusBoxes.children.forEachIndexed { box, view ->
                    (view as Button).text = getString(R.string.pandora_slots_box_coins, action.boxCoins[box])
                    view.isEnabled = false
                    // The opened box stays fully opaque and the others fade, so opened = 1 leaves
                    // the middle box bright.
                    view.alpha = if (box == action.opened) 1f else 0.5f
                }
                binding.bonusResult.text = getString(R.string.pandora_slots_bonus_added, action.coinsAdded)
                // Telling the view model the coins are shown makes it end the round.
                viewModel.onBonusGameCoinAdded()
            }
            is GameViewAction.ShowResult -> {
                binding.result.isVisible = true
                // This when is an expression with no else branch, so it covers every StatusBetEnum
                // value.
                binding.result.text = when (action.status) {
                    StatusBetEnum.WIN -> getString(R.string.choice_game_win, money(action.winSum))
                    StatusBetEnum.DRAW -> getString(R.string.choice_game_draw)
                    StatusBetEnum.LOSE -> getString(R.string.choice_game_lose)
                }
            }
            is GameViewAction.Reset -> clearRound()
        }
    }

    /** The winning lines light up; the other cells dim. */
    private fun showCombinations(action: GameViewAction.ShowCombinations) {
        val lit = action.combinations.flatMap { combination -> LINES[combination.line - 1].mapIndexed { reel, row -> row to reel } }.toSet()
        // With no winning lines nothing is dimmed. Otherwise every cell on no winning line fades
        // to 0.3.
        for (row in 0 until ROWS) for (reel in 0 until REELS) cell(row, reel).alpha = if (lit.isEmpty() || (row to reel) in lit) 1f else 0.3f
        binding.combinations.isVisible = true
        binding.combinations.text = if (action.combinations.isEmpty()) getString(R.string.pandora_slots_no_combinations)
        else action.combinations.joinToString("\n") {
            // Each text line shows the line number, the symbol's name and what that line paid.
            getString(R.string.pandora_slots_combination, it.line, getString(SYMBOLS[it.symbol]), money(it.winSum))
        }
        // Hands control back to the view model, which goes on to the bonus game or the result.
        viewModel.onCombinationsShowed()
    }

    /**
     * Used before new reels and on Reset. It hides every round output and restores full opacity,
     * but leaves the reel symbols as they are.
     */
    private fun clearRound() {
        binding.combinations.isVisible = false
        binding.bonusBoxes.isVisible = false
        binding.bonusResult.isVisible = false
        binding.result.isVisible = false
        binding.reels.children.forEach { row -> (row as LinearLayout).children.forEach { it.alpha = 1f } }
    }

    /**
     * Every money text on this screen goes through this formatter with ValueType.LIMIT.
     */
    private fun money(sum: Double) = MoneyFormatter.format(sum, ValueType.LIMIT)

    companion object {
        private const val ROWS = 3
        private const val REELS = 3
        // The server's symbol indexes 0 to 4 map by position to these names.
        private val SYMBOLS = listOf(
            R.string.pandora_slots_box, R.string.pandora_slots_key, R.string.pandora_slots_coin,
            R.string.pandora_slots_jewel, R.string.pandora_slots_mirror
        )
        /** The rows each line takes on the three reels, as the server numbers the lines (from 1). */
        private val LINES = listOf(listOf(1, 1, 1), listOf(0, 0, 0), listOf(2, 2, 2), listOf(0, 1, 2), listOf(2, 1, 0))

        fun createFragment(): PandoraSlotsGameFragment = PandoraSlotsGameFragment()
    }
}
