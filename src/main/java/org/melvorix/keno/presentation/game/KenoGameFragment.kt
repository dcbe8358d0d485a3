/*
 * Renders a Keno game's view model onto a grid of selectable cells, two lines of static coins, two
 * lines of rolling coins and a coefficients table, and sends taps and animation callbacks back to
 * the same view model. Injection goes through the parent KenoFragment's component, which supplies
 * the view model factory and the snackbar manager. onInitView wires the listeners, and
 * onObserveData subscribes to the screen state, cells, events, prompt-visibility and snackbar
 * flows. Most visual changes arrive as view model events dispatched in handleEvent. Lifecycle
 * callbacks pause and resume the game through the view model.
 */
package org.melvorix.keno.presentation.game

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import di.KenoComponent
import javax.inject.Inject
import models.CellUiModel
import org.melvorix.keno.R
import org.melvorix.keno.databinding.FragmentKenoBinding
import org.melvorix.keno.presentation.holder.KenoFragment
import org.melvorix.keno.presentation.models.states.KenoGameScreenUiState
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.Snackbar
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import resources.StringResources
import utils.FragmentUtils

class KenoGameFragment : BaseFragment(R.layout.fragment_keno) {

    @Inject
    lateinit var viewModelFactory: KenoComponent.Factory

    /**
     * The view model is built lazily from the injected factory, so it must first be touched only
     * after inject() has set viewModelFactory.
     */
    private val viewModel: KenoGameViewModel by viewModels {
        ViewModelFactory(FragmentUtils.viewModelOwner(this), viewModelFactory)
    }

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Keeps the last snackbar shown so that taps, random bets and onPause can dismiss it, and so a
     * second one is not stacked on top.
     */
    private var snackbar: Snackbar? = null

    private val binding by viewBinding(FragmentKenoBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() = with(binding) {
        btnClear.setDebouncedOnClickListener { viewModel.clear() }
        // Dismisses the prompt and clears all four coin lines before asking for a random bet, so
        // coins from the previous round don't stay on screen.
        btnRandom.setDebouncedOnClickListener {
            snackbar?.dismiss()
            resetBoard()
            viewModel.randomBet()
        }
        kenoCells.setClickCellListener { cell ->
            snackbar?.dismiss()
            viewModel.onCellClick(cell)
        }
        // Both rolling lines report to the same onRollingEnd handler and pass along the value the
        // view emits.
        kenoRollingCoinsFirstLine.setRollingEndListener {
            viewModel.onRollingEnd(it)
        }
        kenoRollingCoinsSecondLine.setRollingEndListener {
            viewModel.onRollingEnd(it)
        }
        // Only the second static line reports that its animation has finished; the first line's
        // finish is not forwarded.
        kenoCoinsSecondLine.setAnimationFinished {
            viewModel.onAnimationFinished()
        }
    }

    /**
     * Injection needs the parent to be a KenoFragment with a component; otherwise nothing is
     * injected and the lateinit fields stay unset.
     */
    override fun inject() {
        (parentFragment as? KenoFragment)?.kenoComponent()?.inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()
        onObserveScreenState()
        onObserveSnackBarState()
    }

    fun showRollingNumbers(numbers: List<String>, selectedNumbers: List<Int>) {
        with(binding) {
            // The reset and show run before the size check, so with fewer than 20 numbers both
            // static lines stay visible but empty.
            resetBoard()
            setCoinsVisible(true)
            // Each of the two coin lines takes ten numbers
            if (numbers.size < 20) return
            // Indices 0 to 9 fill the first line and 10 to 19 the second, and anything past index
            // 19 is ignored; selectedNumbers is passed whole to both lines.
            kenoCoinsFirstLine.setNumbers(numbers.subList(0, 10), selectedNumbers)
            kenoCoinsSecondLine.setNumbers(numbers.subList(10, 20), selectedNumbers)
        }
    }

    fun showCoefficientsCounts(selectedNumbersCount: Int, guessedNumbersCount: Int) {
        binding.kenoCoefficients.setCounts(selectedNumbersCount, guessedNumbersCount)
    }

    fun showCoefficients(coefficients: List<List<Double>>) {
        setCoefficientsVisible(true)
        binding.kenoCoefficients.setCoefficientsValues(coefficients)
    }

    fun setProgressVisible(isVisible: Boolean) = with(binding) {
        progress.isVisible = isVisible
    }

    private fun setButtonsVisible(isVisible: Boolean) = with(binding) {
        btnClear.isVisible = isVisible
        btnRandom.isVisible = isVisible
    }

    fun setBoardVisible(isVisible: Boolean) {
        setRollingCoinsVisible(isVisible)
        setCoinsVisible(isVisible)
    }

    fun setCoinsVisible(isVisible: Boolean) = with(binding) {
        kenoCoinsFirstLine.isVisible = isVisible
        kenoCoinsSecondLine.isVisible = isVisible
    }

    fun setRollingCoinsVisible(isVisible: Boolean) = with(binding) {
        kenoRollingCoinsFirstLine.isVisible = isVisible
        kenoRollingCoinsSecondLine.isVisible = isVisible
    }

    fun setCoefficientsVisible(isVisible: Boolean) = with(binding) {
        kenoCoefficients.isVisible = isVisible
    }

    fun resetBoard() = with(binding) {
        kenoRollingCoinsFirstLine.reset()
        kenoRollingCoinsSecondLine.reset()
        kenoCoinsFirstLine.reset()
        kenoCoinsSecondLine.reset()
    }

    fun resetCoefficients() {
        binding.kenoCoefficients.reset()
    }

    fun onObserveScreenState() = with(viewModel) {
        screenState().observeWithLifecycle(this@KenoGameFragment, action = ::handleScreenState)
        cells().observeWithLifecycle(this@KenoGameFragment, action = ::updateCells)
        events().observeWithLifecycle(this@KenoGameFragment, action = ::handleEvent)
        tvChooseNumbers().observeWithLifecycle(this@KenoGameFragment, action = ::showTvChooseNumbers)
    }

    fun handleScreenState(screenUiModel: KenoGameScreenUiState) {
        // The screen state only toggles the progress indicator and the Clear and Random buttons.
        setProgressVisible(screenUiModel.progressVisible)
        setButtonsVisible(screenUiModel.buttonsVisible)
    }

    fun updateCells(cellUiModelList: List<CellUiModel>) {
        binding.kenoCells.setCells(cellUiModelList)
    }

    fun handleEvent(event: KenoGameViewModel.Event) {
        when (event) {
            is KenoGameViewModel.Event.Coefficients -> {
                // The static coins are hidden, and the coefficients table is shown and filled in
                // the same step.
                setCoinsVisible(false)
                showCoefficients(event.coefficients)
            }
            is KenoGameViewModel.Event.HideBoard -> setBoardVisible(false)
            is KenoGameViewModel.Event.ShowBoard -> {
                // Resetting before showing makes both coin pairs appear empty rather than holding
                // old numbers.
                resetBoard()
                setBoardVisible(true)
            }
            is KenoGameViewModel.Event.RollingNumbers -> showRollingNumbers(
                event.numbers, event.selectedNumbers
            )
            is KenoGameViewModel.Event.CoefficientsCounts -> showCoefficientsCounts(
                event.selectedNumbersCount,
                event.guessedNumbersCount
            )
            is KenoGameViewModel.Event.ResetBoard -> resetBoard()
            is KenoGameViewModel.Event.RevealNumber -> revealNumber(
                event.number,
                event.countVisibleElements,
                event.guessed
            )
            is KenoGameViewModel.Event.StopRolling -> stopRolling()
            is KenoGameViewModel.Event.ResetCoefficients -> resetCoefficients()
            is KenoGameViewModel.Event.FinishCellsAnimation -> finishCellsAnimation()
            is KenoGameViewModel.Event.CoefficientsVisible -> setCoefficientsVisible(
                event.isVisible
            )
            is KenoGameViewModel.Event.Empty -> Unit
        }
    }

    fun revealNumber(number: String, countVisibleElements: Int, guessed: Boolean) {
        binding.apply {
            // A count above 10 goes to the first rolling line and 10 or less to the second, so 15
            // lands on the first line and 10 on the second; post defers the reveal to the view's
            // message queue, and number.toInt() throws NumberFormatException for a non-numeric
            // string.
            if (countVisibleElements > 10) {
                kenoRollingCoinsFirstLine.post {
                    kenoRollingCoinsFirstLine.revealNumber(
                        number.toInt(),
                        guessed
                    )
                }
            } else {
                kenoRollingCoinsSecondLine.post {
                    kenoRollingCoinsSecondLine.revealNumber(
                        number.toInt(),
                        guessed
                    )
                }
            }
        }
    }

    fun onObserveSnackBarState() {
        // Every emission shows the prompt snackbar; the emitted value itself is not used.
        viewModel.snackBarState().observeWithLifecycle(this) {
            showChooseNumbersSnackbar()
        }
    }

    fun finishCellsAnimation() = with(binding) {
        kenoRollingCoinsFirstLine.finishAnimation()
        kenoRollingCoinsSecondLine.finishAnimation()
    }

    fun stopRolling() = with(binding) {
        kenoRollingCoinsFirstLine.stop()
        kenoRollingCoinsSecondLine.stop()
    }

    override fun onPause() {
        super.onPause()
        // The snackbar is dismissed before the game pauses, so no prompt outlives the visible
        // screen.
        snackbar?.dismiss()
        viewModel.pauseGame()
    }

    override fun onResume() {
        super.onResume()
        // Rolling coins are hidden before resuming, so only what the view model sends after
        // resumeGame brings them back.
        setRollingCoinsVisible(false)
        viewModel.resumeGame()
    }

    fun showTvChooseNumbers(isVisible: Boolean) = with(binding) {
        // The choose-numbers prompt and both pairs of coin lines are mutually exclusive: showing
        // one hides the other.
        setRollingCoinsVisible(!isVisible)
        setCoinsVisible(!isVisible)
        tvChooseNumbers.isVisible = isVisible
    }

    private fun showChooseNumbersSnackbar() {
        // Only one snackbar at a time: show a new one when none is currently shown
        if (snackbar?.isShown?.not() != false) {
            // The fragment is passed as the host for the snackbar, and the result replaces the
            // stored reference.
            snackbar = snackbarManager.show(
                SnackbarModel(
                    SnackBarType.Info,
                    getString(StringResources.keno_choose_numbers_for_bet)
                ),
                this
            )
        }
    }

    companion object
}
