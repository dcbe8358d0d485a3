/*
 * Draws a StepGameViewModel's state. Each new StepGame rebuilds the row of cell buttons from
 * scratch, shows the take-money button with the current win, and writes a status line for a game
 * in progress, won or lost. Taps on a cell or on take-money go back to the view model, which
 * decides whether they apply.
 */
package org.melvorix.core.presentation.step

import android.widget.Button
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import coreresources.R
import org.melvorix.core.databinding.FragmentStepGameBinding
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.domain.StepGame
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** A step game's board: the current row's cells (named by [cellName], "%1$d"), the climb so far and "take the money". */
abstract class StepGameFragment : BaseFragment(R.layout.fragment_step_game) {

    abstract val viewModel: StepGameViewModel

    /**
     * A format string that takes the 1-based cell number.
     */
    @get:StringRes
    protected abstract val cellName: Int

    private val binding by viewBinding(FragmentStepGameBinding::bind)

    override fun onInitView() {
        binding.stepTakeMoney.setDebouncedOnClickListener { viewModel.onTakeMoney() }
    }

    override fun onObserveData() {
        viewModel.state.observeWithLifecycle(viewLifecycleOwner) { render(it) }
    }

    protected fun render(game: StepGame) {
        // Old cells are removed on every render, so buttons holding earlier columns never linger,
        // and a finished game shows no cells.
        binding.stepCells.removeAllViews()
        // Labels count from 1 while taps report the 0-based column: with 3 columns the labels 1,
        // 2, 3 send 0, 1, 2.
        if (game.active) repeat(game.columns) { column ->
            val cell = Button(requireContext()).apply { text = getString(cellName, column + 1) }
            cell.setDebouncedOnClickListener { viewModel.onCell(column) }
            binding.stepCells.addView(cell)
        }
        // The win on offer is the stake times the current coefficient: a 10 bet at 2.5 shows 25.
        val win = MoneyFormatter.format(game.betSum * game.coefficient, ValueType.LIMIT)
        // Hidden before the first pick, matching the view model's own check in onTakeMoney.
        binding.stepTakeMoney.isVisible = game.active && game.picks.isNotEmpty()
        binding.stepTakeMoney.text = getString(R.string.step_game_take, win)
        binding.stepStatus.text = when {
            // picks.size + 1 is the row now being played: after two safe picks on an 8-row board
            // it reads row 3 of 8.
            game.active -> getString(R.string.step_game_row, game.picks.size + 1, game.rows, win)
            game.status == StatusBetEnum.WIN -> getString(R.string.choice_game_win, MoneyFormatter.format(game.winSum, ValueType.LIMIT))
            game.status == StatusBetEnum.LOSE -> getString(R.string.step_game_lost, game.picks.size)
            else -> ""
        }
    }
}
