/*
 * Connects Kamikaze's view model to the cell game view. Taps and the take-money button go to the
 * view model. Each new state is compared with the last one seen to decide whether to start a
 * field, draw a step or close the game. The server data for drawing comes from viewModel.result,
 * which the view model sets before it answers.
 */
package org.melvorix.kamikaze.presentation.game

import androidx.fragment.app.viewModels
import coreresources.R
import javax.inject.Inject
import l52.KamikazeComponent
import org.melvorix.core.domain.StepGame
import org.melvorix.kamikaze.databinding.FragmentKamikazeBinding
import org.melvorix.kamikaze.presentation.holder.KamikazeHolderFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import rs0.KamikazeGameResult

/** Kamikaze's field on its cell game view: one cell a point, the money taken at any point after the first. */
class KamikazeGameFragment : BaseFragment(R.layout.fragment_kamikaze) {

    @Inject
    lateinit var viewModelFactory: KamikazeComponent.ViewModelFactory

    private val viewModel: KamikazeGameViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    private val binding by viewBinding(FragmentKamikazeBinding::bind)

    /**
     * The last state seen. It starts at StepGame.empty() and is updated on every emission, whether
     * or not it was drawn.
     */
    private var shown = StepGame.empty()

    override fun injectDependencies() {
        (requireParentFragment() as KamikazeHolderFragment).kamikazeComponent.inject(this)
    }

    override fun onInitView() {
        binding.cellGameView.setListeners(
            onTakingGameStep = viewModel::onCell,
            onGameFinished = { binding.cellGameView.setMoneyEnabled(false) },
            onEndMove = {
                if (viewModel.state.value.active) binding.cellGameView.finishMove() else {
                    binding.cellGameView.revealField()
                    binding.cellGameView.endGame()
                }
            },
            onTakeMoneyClicked = viewModel::onTakeMoney
        )
    }

    override fun onObserveData() {
        viewModel.state.observeWithLifecycle(viewLifecycleOwner) { game ->
            val result = viewModel.result
            // Skips emissions before any server answer, repeats of the same state, and states that
            // are neither active nor finished.
            if (result != null && game != shown && (game.active || game.status != null)) show(game, result)
            shown = game
        }
    }

    private fun show(game: StepGame, result: KamikazeGameResult) = binding.cellGameView.run {
        when {
            // The order matters. A step that ends the game still has shown.active true and more
            // picks, so it takes the second branch, and the game is closed through onEndMove. The
            // else branch covers taking the money or meeting a game that is already finished.
            game.active && !shown.active -> {
                resetGame()
                showGameResult(result)
            }
            shown.active && game.picks.size > shown.picks.size -> {
                updateCoefficient(result)
                showWinningResult(result)
                setMoneyEnabled(result.kamikazePointMoneys.isNotEmpty())
                applyGameStep(result)
            }
            else -> {
                showGameResult(result)
                showWinningResult(result)
                revealField()
                endGame()
            }
        }
    }
}
