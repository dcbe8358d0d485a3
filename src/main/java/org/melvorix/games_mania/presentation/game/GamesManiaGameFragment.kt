/*
 * Renders the game from the view model's flows: board cells and visibility, dice text, the win
 * line, the animated way, the loader and the puzzle dialog. Injection uses the component of the
 * parent GamesManiaFragment, so this fragment must be hosted there. Layout and board callbacks
 * return to the fragment through listener objects built with it.
 */
package org.melvorix.games_mania.presentation.game

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import gamesmania.GamesManiaViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.games_mania.R
import org.melvorix.games_mania.presentation.holder.GamesManiaFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import utils.FragmentUtils

/** Games Mania's board, dice, the roll's win and the puzzle dialog; the holder's bet rolls. */
class GamesManiaGameFragment : BaseFragment(R.layout.games_mania_game_fragment) {

    @Inject
    lateinit var viewModelFactory: GamesManiaViewModelFactory

    private val owner = lazy(ViewModelOwnerProducer(ViewModelFragmentProducer(this)))

    val viewModel: GamesManiaGameViewModel by ViewModelLazy(
        GamesManiaGameViewModel::class,
        ViewModelStoreProducer(owner),
        { ViewModelFactory(FragmentUtils.viewModelOwner(this), viewModelFactory) },
        ViewModelExtrasProducer(null, owner)
    )

    val binding by viewBinding(GamesManiaGameFragmentBindingFunction)

    /**
     * If the parent is not a GamesManiaFragment or has no component, the safe calls skip
     * injection.
     */
    override fun onAttachParent() {
        (parentFragment as? GamesManiaFragment)?.gamesManiaComponent?.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this))
        binding.board.setOnCellsSelected(SelectedCellsCallback(this))
        binding.puzzleDialog.setOnClickListener { viewModel.onPuzzleDialogClosed() }
    }

    override fun onStartObserving() {
        super.onStartObserving()
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            GameStateObserver.observe(viewModel.getGameState(), owner, Lifecycle.State.STARTED) { state ->
                binding.board.isVisible = state.boardVisible
                binding.board.setCells(state.cells)
            }
        }
        owner.lifecycleScope.launch {
            DiceStateObserver.observe(viewModel.getDiceState(), owner, Lifecycle.State.STARTED) { dice ->
                binding.dice.isVisible = dice.isNotEmpty()
                // Dice [3, 4] show "3 + 4". An empty list hides the dice view.
                binding.dice.text = dice.joinToString(" + ")
            }
        }
        owner.lifecycleScope.launch {
            BonusWayStateObserver.observe(viewModel.getBonusWayState(), owner, Lifecycle.State.STARTED) { result ->
                binding.result.isVisible = result?.response != null
                // Shown only for a roll with a response, with its coefficient and win sum put into
                // the string resource.
                result?.response?.let { binding.result.text = getString(R.string.games_mania_result, it.coefficient.toString(), it.winSum.toString()) }
            }
        }
        // Each new way is passed to the board. The board ignores an empty way, which the view
        // model sets once the way is done.
        owner.observeWayState(viewModel.getWayState()) { binding.board.showWay(it) }
        owner.observeLoaderState(viewModel.getLoaderState()) { binding.progress.isVisible = it }
        owner.observePuzzleDialogState(viewModel.getPuzzleDialogState()) { binding.puzzleDialog.isVisible = it }
    }
}
