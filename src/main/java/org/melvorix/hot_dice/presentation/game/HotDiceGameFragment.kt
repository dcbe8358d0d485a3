/*
 * Shows the hot dice game screen. It collects two view model flows, the coefficients and the game
 * state, and splits each game state into the bet prompt, coefficient strip, dice and action panel.
 * Input goes back the other way: action clicks and the end of the dice animation call view model
 * methods. The view model factory is injected from the parent HotDiceFragment's component in
 * onAttachParent.
 */
package org.melvorix.hot_dice.presentation.game

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import di.HotDiceComponent
import hotdice.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.hot_dice.databinding.FragmentHotDiceBinding
import org.melvorix.hot_dice.presentation.holder.HotDiceFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import utils.FragmentUtils

class HotDiceGameFragment : BaseFragment(R.layout.fragment_hot_dice) {
    @Inject
    lateinit var hotDiceModelFactory: HotDiceComponent.Factory

    /**
     * The viewModels delegate is lazy, and this lambda runs on first access, where it reads the
     * lateinit factory. If inject has not run by then, that read throws
     * UninitializedPropertyAccessException.
     */
    private val viewModel: HotDiceGameViewModel by viewModels {
        ViewModelFactory(FragmentUtils.viewModelOwner(this), hotDiceModelFactory)
    }

    private val viewBinding by viewBinding(FragmentHotDiceBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        viewBinding.diceView.setOnAnimationEnd { viewModel.onGameAnimationEnd() }
        setupActionClicks()
    }

    /**
     * When the parent is not a HotDiceFragment, the safe calls skip injection without an error, so
     * the factory stays uninitialized.
     */
    override fun onAttachParent() {
        (parentFragment as? HotDiceFragment)
            ?.hotDiceComponent()
            ?.inject(this)
    }

    override fun onStartObserving() {
        super.onStartObserving()

        observeGameCoeffs()
        observeGameState()
    }

    // Collected on the view's lifecycle while it is at least STARTED.
    private fun observeGameCoeffs() {
        val coeffsFlow = viewModel.getGameCoeffs()
        // Binding collection to the view's lifecycle owner cancels it when the view is destroyed,
        // so a finished view's binding is never touched.
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            coeffsFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { coeffs ->
                viewBinding.gameCoeffs.setCoeffs(coeffs)
            }
        }
    }

    private fun observeGameState() {
        val gameStateFlow = viewModel.getGameState()
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            gameStateFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { gameState ->
                renderGameState(gameState)
            }
        }
    }

    /**
     * Every emission redraws all sections, so each GameState must describe the whole screen rather
     * than a change.
     */
    private fun renderGameState(gameState: HotDiceGameViewModel.GameState) {
        viewBinding.tvMakeBet.isVisible = gameState.makeBetVisible

        renderCoeffsState(gameState.coeffsState)
        renderDiceState(gameState.diceState)
        renderActionsState(gameState.actionsState)
    }

    private fun renderCoeffsState(coeffsState: HotDiceGameViewModel.CoeffsState) {
        viewBinding.gameCoeffs.isVisible = coeffsState.visible
        viewBinding.gameCoeffs.setActiveStep(coeffsState.activeStep)
    }

    private fun renderDiceState(diceState: HotDiceGameViewModel.DiceState) {
        viewBinding.diceView.isVisible = diceState.visible
        // The flare image has no state of its own and always shares the dice visibility.
        viewBinding.imvFlare.isVisible = diceState.visible
        viewBinding.diceView.setDiceInfo(diceState)
    }

    private fun renderActionsState(actionsState: HotDiceGameViewModel.ActionsState) {
        viewBinding.actionsView.setActionsState(actionsState)
    }

    /**
     * Each handler only forwards to the view model, and the fragment keeps no game state of its
     * own.
     */
    private fun setupActionClicks() {
        viewBinding.actionsView.onPlayAgainClick { viewModel.onPlayAgainClicked() }
        viewBinding.actionsView.onGameOverClick { viewModel.onGameOverClicked() }
        viewBinding.actionsView.onTakeGambleClick { viewModel.onTakeGambleClicked() }
        viewBinding.actionsView.onGameInProgressClick { viewModel.onGameInProgressClicked() }
        viewBinding.actionsView.onRollDiceClick { viewModel.onRollDiceClicked() }
        viewBinding.actionsView.onMakeGambleClick { viewModel.onMakeGambleClicked() }
    }
}
