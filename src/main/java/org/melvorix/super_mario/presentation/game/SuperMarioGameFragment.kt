/*
 * Runs a box-picking game board. It connects the custom board view's callbacks (box taps, finished
 * animations, hint toggling, boxes ready) to the view model, then draws the view model's events
 * onto the board, the hint text and an empty placeholder. Control goes in a loop: a tap reaches
 * the view model, the view model emits events that start board animations, and animation-end
 * callbacks report back so the view model can continue. Three flows are observed separately: game
 * events, unit events that stop all animations, and state events that switch board interaction on
 * or off. The parent must inject this fragment before the view model is first used.
 */
package org.melvorix.super_mario.presentation.game

import android.os.Bundle
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import di.SuperMarioGameComponent
import extensions.savedStateOf
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import models.GameResultModel
import org.melvorix.super_mario.databinding.FragmentSuperMarioBinding
import org.melvorix.super_mario.presentation.holder.SuperMarioFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.BaseViewModelFactory
import resources.StringResources
import supermario.LayoutResources

class SuperMarioGameFragment :
    BaseFragment(LayoutResources.fragment_super_mario) {

    @Inject
    lateinit var superMarioGameViewModelFactory: SuperMarioGameComponent.ViewModelFactory
    /**
     * The factory is read lazily on first access to viewModel, so registerWithParent must have
     * injected it by then; savedStateOf() passes saved state to the view model it creates.
     */
    private val viewModel by viewModels<SuperMarioGameViewModel> { BaseViewModelFactory(savedStateOf(), superMarioGameViewModelFactory) }
    private val viewBinding by viewBinding(FragmentSuperMarioBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        // run makes GlideUtils the receiver so its load extension can be called on both background
        // image views.
        GlideUtils.run {
            viewBinding.ivTopBackground.load("/static/img/android/games/background/mario/background_1.webp")
            viewBinding.ivBottomBackground.load("/static/img/android/games/background/mario/background_2.webp")
        }

        // Each board callback forwards to the view model, except the hint callback, which is
        // handled here and only changes the hint label's visibility.
        viewBinding.viewMario.setBoxClick { index ->
            viewModel.onBoxClick(index)
        }
        viewBinding.viewMario.setBoxClickEndAnimation { viewModel.onBoxClickEndAnimation() }
        viewBinding.viewMario.setHandleGame { viewModel.onHandleGame() }
        viewBinding.viewMario.setShowHintText { show -> setHintVisible(show) }
        viewBinding.viewMario.setOnBoxesReadyForClick {
            viewModel.onBoxesReadyForClick()
        }

        viewModel.onInit()
    }

    // Dependencies come from the component of the holder fragment.
    override fun registerWithParent() {
        (parentFragment as? SuperMarioFragment)?.superMarioComponent()?.inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()
        // All flows are collected only while the view is at least started.
        viewModel.events().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).onEach {
            // Each event maps to one board update. ResetBoard clears the board with reset() before
            // reapplying the active state, while ResetGame only reactivates it. Other is ignored.
            when (it) {
                is SuperMarioGameViewModel.Event.ResetGame -> resetGameState()
                is SuperMarioGameViewModel.Event.SelectBox -> selectBox(it.index)
                is SuperMarioGameViewModel.Event.ShowWin -> showWinResult(it.gameModel, it.index)
                is SuperMarioGameViewModel.Event.ShowBoxAnimation -> playBoxAnimation(it.index)
                is SuperMarioGameViewModel.Event.ShowMushroomResult -> showMushroomResult(it.indexes)
                is SuperMarioGameViewModel.Event.ShowEmptyState -> showEmptyState()
                is SuperMarioGameViewModel.Event.ResetBoard -> {
                    viewBinding.viewMario.reset()
                    resetGameState()
                }

                is SuperMarioGameViewModel.Event.ShowChoiceBoxes -> showChoiceBoxes(it.indexes)
                is SuperMarioGameViewModel.Event.ShowGameResult -> showGameResult(
                    it.indexes, it.win, it.coeff, it.finished
                )

                is SuperMarioGameViewModel.Event.Other -> {}
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Any unit event, whatever it carries, stops every running board animation.
        viewModel.unitEvents().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).onEach {
            viewBinding.viewMario.stopAnimations()
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // The state's visible flag controls whether the board accepts interaction, not whether it
        // is shown.
        viewModel.stateEvents().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).onEach {
            setMarioEnabled(it.visible)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setMarioEnabled(enable: Boolean) {
        viewBinding.viewMario.setInteractionEnabled(enable)
    }

    private fun selectBox(index: Int) {
        viewBinding.viewMario.selectBox(index)
    }

    /**
     * The board is hidden with isInvisible, so it keeps its layout space while the placeholder
     * shows and the hint switches to the bet prompt.
     */
    private fun showEmptyState() {
        viewBinding.viewMario.reset()
        viewBinding.emptyView.isVisible = true
        viewBinding.viewMario.isInvisible = true
        viewBinding.tvPlayerHint.text = getString(StringResources.mario_bet_hint)
    }

    /**
     * The board's showGameResult takes finished before win, in a different order from this
     * method's parameters.
     */
    private fun showGameResult(indexList: List<Int>, win: Boolean, coeff: Int, finished: Boolean) {
        showBoardView()
        viewBinding.viewMario.showGameResult(indexList, finished, win, coeff)
    }

    private fun showChoiceBoxes(selectedBoxIndexList: List<Int>) {
        viewBinding.tvPlayerHint.text = getString(StringResources.mario_choice_box_hint)
        showBoardView()
        viewBinding.viewMario.showChoiceBoxes(selectedBoxIndexList)
    }

    /**
     * The mushroom-end callback is set again on every call, replacing the previous one, and
     * reports completion through onEndAnimation.
     */
    private fun showMushroomResult(selectedBoxIndexList: List<Int>) {
        showBoardView()
        viewBinding.viewMario.showMushroomResult(selectedBoxIndexList)
        viewBinding.viewMario.setEndMushroomAnimation { viewModel.onEndAnimation() }
    }

    private fun playBoxAnimation(index: Int) {
        viewBinding.viewMario.playBoxAnimation(index)
    }

    /**
     * Every board-drawing path calls this, so the placeholder shown by showEmptyState is always
     * hidden again once the board is drawn.
     */
    private fun showBoardView() {
        viewBinding.emptyView.isVisible = false
        viewBinding.viewMario.isVisible = true
    }

    /**
     * The hint is made invisible rather than gone, so hiding it does not shift the layout.
     */
    private fun setHintVisible(show: Boolean) {
        viewBinding.tvPlayerHint.isInvisible = !show
    }

    /**
     * Only the result model's boxes and the chosen index reach the board; completion is reported
     * through the same onEndAnimation as the mushroom path.
     */
    private fun showWinResult(gameModel: GameResultModel, index: Int) {
        viewBinding.viewMario.showWinResult(gameModel.boxes, index)
        viewBinding.viewMario.setEndWinAnimation {
            viewModel.onEndAnimation()
        }
    }

    private fun resetGameState() {
        viewBinding.tvPlayerHint.text = getString(StringResources.mario_choice_box_hint)
        showBoardView()
        viewBinding.viewMario.setActiveState()
    }

    /**
     * Pausing calls the same onEndAnimation that the win and mushroom animations call when they
     * finish, so the view model gets the end signal even when an animation is cut short by leaving
     * the screen.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onEndAnimation()
    }

    companion object {

        fun newInstance() = SuperMarioGameFragment()
    }
}
