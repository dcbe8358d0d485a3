/*
 * Runs one baccarat table screen by wiring the board view's tap and animation callbacks to the
 * view model. It then collects three view-model flows, for view state, bet choices and auto-spin,
 * and turns each value into board, progress or snackbar updates. The factory and snackbar manager
 * are injected through the parent holder fragment's registry, so that must happen before the view
 * model is first read. The board view is released each time the fragment stops.
 */
package org.melvorix.baccarat.presentation.game

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import model.ScheduleUiState
import org.melvorix.baccarat.R
import org.melvorix.baccarat.databinding.FragmentBaccaratBinding
import org.melvorix.baccarat.presentation.holder.BaccaratHolderFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.Snackbar
import org.melvorix.uikit.components.snackbar.SnackbarModel
import resources.StringResources

internal class BaccaratGameFragment : BaseFragment(R.layout.fragment_baccarat) {
    /**
     * The view model is created lazily on first access, and at that point the lateinit factory
     * must already be injected or Kotlin throws UninitializedPropertyAccessException.
     */
    private val viewModel: BaccaratViewModel by viewModels { baccaratViewModelFactory }

    @Inject
    internal lateinit var baccaratViewModelFactory: ViewModelProvider.Factory

    @Inject
    internal lateinit var snackbarManager: SnackbarManager

    private val binding: FragmentBaccaratBinding by viewBinding(FragmentBaccaratBinding::bind)

    /**
     * Holds the last snackbar shown by either helper, so a second message is not stacked over one
     * that is still visible.
     */
    private var snackbar: Snackbar? = null

    override fun onInitView(savedInstanceState: Bundle?) {
        // Repeat bet goes through onStartGameClicked instead of straight to the view model, so the
        // keyboard is hidden before the round starts.
        binding.view.setListeners(
            onAnimationEnd = viewModel::onAnimationEnd,
            onPlayerSelected = viewModel::onPlayerSelected,
            onBankerSelected = viewModel::onBankerSelected,
            onTieSelected = viewModel::onTieSelected,
            onRemovePlayerChip = viewModel::onPlayerCleared,
            onRemoveBankerChip = viewModel::onBankerCleared,
            onRemoveTieChip = viewModel::onTieCleared,
            onRepeatBet = ::onStartGameClicked,
        )
    }

    /**
     * The safe cast means that if the parent is not a BaccaratHolderFragment, nothing is
     * registered and both lateinit fields stay unset.
     */
    override fun onInject() {
        (parentFragment as? BaccaratHolderFragment)?.gameRegistry?.register(this)
    }

    override fun onObserveData() {
        // Each flow gets its own coroutine in the view lifecycle scope. flowWithLifecycle cancels
        // collection below STARTED and restarts it on return, so a flow that replays its latest
        // value delivers it again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { viewState -> observeViewState(viewState) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.choiceState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { choices -> handleBetChoices(choices) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.autoSpinState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { isAutoSpin -> handleAutoSpinState(isAutoSpin) }
        }
    }

    private fun handleBetChoices(choices: BaccaratViewModel.ChoiceState) {
        binding.view.setChoices(choices)
    }

    private fun handleAutoSpinState(isAutoSpin: Boolean) {
        binding.view.setAutoSpin(isAutoSpin)
    }

    private fun onStartGameClicked() {
        // Hide the keyboard before starting the round
        requireActivity().currentFocus?.let { currentFocus ->
            AndroidUtilities.hideKeyboard(requireContext(), currentFocus, 0)
        }
        viewModel.startGame()
    }

    private fun showChooseBetSnackbar() {
        // Both snackbar helpers share one field. For example, while the choose-bet message is
        // still shown, a request for the only-one-bet message is dropped.
        if (snackbar == null || snackbar?.isShown == false) {
            snackbar = snackbarManager.show(
                model = SnackbarModel(
                    type = SnackBarType.SnackBarTypeOne,
                    title = getString(StringResources.baccarat_choose_text),
                ),
                fragment = this,
            )
        }
    }

    private fun showOnlyOneBetSnackbar() {
        if (snackbar == null || snackbar?.isShown == false) {
            snackbar = snackbarManager.show(
                model = SnackbarModel(
                    type = SnackBarType.SnackBarTypeOne,
                    title = getString(StringResources.bet_only_one_exodus),
                ),
                fragment = this,
            )
        }
    }

    private fun observeViewState(viewState: BaccaratViewModel.ViewState) {
        when (viewState) {
            is BaccaratViewModel.ViewState.Idle -> Unit
            is BaccaratViewModel.ViewState.ChooseBet -> showChooseBetSnackbar()
            is BaccaratViewModel.ViewState.OnlyOneBet -> showOnlyOneBetSnackbar()
            is BaccaratViewModel.ViewState.Choices -> {
                // Because of the handled flag, a Choices state object resets and redraws the board
                // only once; if the same object is delivered again after a restart, the board is
                // left as it is.
                if (!viewState.handled) {
                    showModel(viewState.model)
                }

                viewState.handled = true
            }

            is BaccaratViewModel.ViewState.Result -> {
                // Result clears the progress and the board before applying the game state, whereas
                // Display applies the state without touching either.
                hideProgressAndReset()
                binding.view.setGameState(viewState.model)
            }

            is BaccaratViewModel.ViewState.Update -> updateModel(viewState.model)
            is BaccaratViewModel.ViewState.Loading -> showProgress(true)
            is BaccaratViewModel.ViewState.Display -> binding.view.setGameState(viewState.model)
        }
    }

    private fun showModel(model: ScheduleUiState) {
        // Hiding progress first also re-enables the buttons, and the board and results are then
        // cleared before the new model is drawn.
        showProgress(false)
        binding.view.resetBoard()
        binding.view.hideResults()
        binding.view.setModel(model)
    }

    private fun showProgress(show: Boolean) {
        // Progress and buttons are kept opposite, so no bet can be changed while loading is shown.
        binding.progress.isVisible = show
        binding.view.setButtonsEnabled(!show)
    }

    private fun hideProgressAndReset() {
        showProgress(false)
        binding.view.resetBoard()
    }

    private fun updateModel(model: ScheduleUiState) {
        binding.view.updateModel(model)
    }

    override fun onStop() {
        super.onStop()
        // The board view is released each time the fragment stops, after the base class has
        // handled the stop.
        binding.view.release()
    }
}
