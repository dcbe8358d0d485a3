package org.melvorix.core.presentation.choice

import android.os.Bundle
import android.widget.Button
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import coreresources.R
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import javax.inject.Inject
import org.melvorix.core.data.ChoiceRound
import org.melvorix.core.databinding.FragmentChoiceGameBinding
import org.melvorix.core.di.ChoiceGameComponent
import org.melvorix.core.di.DaggerChoiceGameComponent
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.presentation.holder.findGamesCoreDependencies
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/**
 * A one-round game on [options] (string resources), played on the server as [game]: the player picks
 * one (one button each) or, without [pick], only bets and sees what the server drew (a slot's reels), named by
 * [faces] (the options themselves unless the draw is of other things, such as cards).
 */
abstract class ChoiceGameFragment : BaseFragment(R.layout.fragment_choice_game) {

    abstract val game: String

    abstract val options: List<Int>

    open val pick = true

    open val faces: List<Int> get() = options

    /** The game's own call to the server, or null for the games server's one-round call. */
    protected open fun gameRound(): ChoiceRound? = null

    /** Where the game gathers several bets for one round: takes each bet (the option picked, the sum) in place of playing it. */
    protected open fun betTaken(): ((choice: Int, betSum: Double) -> Unit)? = null

    /** Plays a round of [betSum] on the account of the last bet (the bets taken, or the stake again). */
    protected fun playOn(betSum: Double) = viewModel.playOn(betSum)

    protected val binding by viewBinding(FragmentChoiceGameBinding::bind)

    @Inject
    lateinit var viewModelFactory: ChoiceGameComponent.ViewModelFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val viewModel: ChoiceGameViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    override fun injectDependencies() {
        DaggerChoiceGameComponent.factory().create(findGamesCoreDependencies()).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        viewModel.game = game
        viewModel.pickRequired = pick
        viewModel.gameRound = gameRound()
        viewModel.betTaken = betTaken()
        if (pick) options.forEachIndexed { index, option ->
            val button = Button(requireContext()).apply { setText(option) }
            button.setDebouncedOnClickListener { viewModel.select(index) }
            binding.choiceOptions.addView(button)
        }
    }

    override fun onObserveData() {
        viewModel.state.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
            binding.choiceOptions.children.forEachIndexed { index, button ->
                button.isSelected = index == state.choice
                button.alpha = if (state.choice == null || index == state.choice) 1f else 0.5f
                button.isEnabled = state.clickable
            }
            onChoice(state.choice, state.clickable)
            binding.choiceResult.isVisible = state.result != null
            state.result?.let { binding.choiceResult.text = resultText(it) }
            if (state.result != shown) state.result.also { shown = it }?.let { onResult(it) } ?: onCleared()
        }
        viewModel.selectRequired.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            snackbarManager.show(SnackbarModel(type = SnackBarType.Info, title = getString(R.string.choice_game_select)), this)
        }
    }

    private var shown: ChoiceGameViewModel.Result? = null

    /** A pick made on the game's own view, in place of the option buttons. */
    protected fun select(choice: Int) = viewModel.select(choice)

    /** The option picked (null for none) and whether a pick can be made now, for a game's own view. */
    protected open fun onChoice(choice: Int?, clickable: Boolean) = Unit

    /** A new outcome: the options drawn (a slot's reels) and how the round ended. */
    protected open fun onResult(result: ChoiceGameViewModel.Result) = Unit

    /** The last outcome is gone: a new round started or another option was picked. */
    protected open fun onCleared() = Unit

    private fun resultText(result: ChoiceGameViewModel.Result): String {
        val drawn = getString(R.string.choice_game_drawn, result.drawn.joinToString { getString(faces[it]) })
        val outcome = when (result.status) {
            StatusBetEnum.WIN -> getString(R.string.choice_game_win, MoneyFormatter.format(result.winSum, ValueType.LIMIT))
            StatusBetEnum.DRAW -> getString(R.string.choice_game_draw)
            StatusBetEnum.LOSE -> getString(R.string.choice_game_lose)
        }
        return "$drawn\n$outcome"
    }
}
