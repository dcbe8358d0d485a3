/*
 * Renders each StepGame state from PartyGameViewModel by rebuilding the current row's cells, the
 * take-money button and a status line. While the game is active, cells are clickable and send
 * their column to the view model. Once the game has ended with a status, the same columns show the
 * last row's outcome instead. The win shown is betSum x coefficient.
 */
package org.melvorix.party.presentation.game

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import coreresources.R
import javax.inject.Inject
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.domain.StepGame
import org.melvorix.party.databinding.FragmentPartyBinding
import org.melvorix.party.presentation.holder.PartyHolderFragment
import org.melvorix.party.presentation.views.Cell
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import partydi.PartyComponent

/**
 * Party's board on its cells: the current row's closed cells, the win so far and "take the money"; once the game
 * is over the last row opens (the player's cell first, then the spoiler).
 */
internal class PartyGameFragment : BaseFragment(R.layout.fragment_party) {

    @Inject
    lateinit var viewModelFactory: PartyComponent.ViewModelFactory

    private val viewModel: PartyGameViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    private val binding by viewBinding(FragmentPartyBinding::bind)

    override fun injectDependencies() {
        (requireParentFragment() as PartyHolderFragment).partyComponent.inject(this)
    }

    override fun onInitView() {
        binding.partyTakeMoney.setDebouncedOnClickListener { viewModel.onTakeMoney() }
    }

    override fun onObserveData() {
        viewModel.state.observeWithLifecycle(viewLifecycleOwner) { render(it) }
    }

    private fun render(game: StepGame) {
        // Cells are rebuilt from scratch for each state, so no cell keeps an old listener or
        // drawable.
        binding.partyCells.removeAllViews()
        val size = (CELL_DP * resources.displayMetrics.density).toInt()
        // The index of the last pick, which is -1 when none have been made.
        val row = game.picks.lastIndex
        // No cells are drawn when the game is neither active nor ended with a status.
        if (game.active || game.status != null) repeat(game.columns) { column ->
            val cell = Cell(requireContext())
            cell.setCellSize(size, size)
            cell.setBackground(R.drawable.party_cell)
            // An active game's cells send their column when clicked. An ended game opens the last
            // row only if at least one pick exists.
            if (game.active) cell.setDebouncedOnClickListener { viewModel.onCell(column) }
            else if (row >= 0) open(cell, game, row, column)
            binding.partyCells.addView(cell)
        }
        val win = MoneyFormatter.format(game.betSum * game.coefficient, ValueType.LIMIT)
        // Taking the money needs at least one pick.
        binding.partyTakeMoney.isVisible = game.active && game.picks.isNotEmpty()
        binding.partyTakeMoney.text = getString(R.string.step_game_take, win)
        binding.partyStatus.text = when {
            // The row is shown counting from 1, so with two picks the status reads row 3.
            game.active -> getString(R.string.step_game_row, game.picks.size + 1, game.rows, win)
            game.status == StatusBetEnum.WIN -> getString(R.string.choice_game_win, MoneyFormatter.format(game.winSum, ValueType.LIMIT))
            // A loss reports how many picks were made.
            game.status == StatusBetEnum.LOSE -> getString(R.string.step_game_lost, game.picks.size)
            else -> ""
        }
    }

    /** The last row played: the player's cell opens first, the spoiler after it. */
    private fun open(cell: Cell, game: StepGame, row: Int, column: Int) {
        // picks[row] is the column chosen in that row. losing holds the spoiler column for each
        // row and may be shorter, hence getOrNull.
        val picked = column == game.picks[row]
        val spoiler = column == game.losing.getOrNull(row)
        // Cells that were neither picked nor the spoiler stay closed.
        if (!picked && !spoiler) return
        cell.isOpen = true
        // A picked cell that is also the spoiler opens first and shows the spoiler.
        cell.order = if (picked) 0 else 1
        cell.setDrawable(if (spoiler) R.drawable.party_spoiler else R.drawable.party_present, needAnim = true)
    }

    private companion object {
        /**
         * The cell side in dp, which is 112 px at density 2.0.
         */
        const val CELL_DP = 56
    }
}
