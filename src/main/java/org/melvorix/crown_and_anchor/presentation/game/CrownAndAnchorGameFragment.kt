/*
 * Runs the crown-and-anchor game screen: taps on suits, bonuses and the play button go to the view
 * model, and its state and one-off events drive the views. Each state update redraws the suits,
 * the info block, the play button, the bottom padding and which stage layout is shown. A Cubes
 * event starts the dice animation and reports back when it ends, and a SelectSuit event shows a
 * snackbar prompt. The suit callbacks and the prompt share one snackbar reference, so any suit tap
 * can dismiss it.
 */
package org.melvorix.crown_and_anchor.presentation.game

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import di.CrownAndAnchorComponent
import javax.inject.Inject
import model.CubesModel
import org.melvorix.crown_and_anchor.R
import org.melvorix.crown_and_anchor.databinding.FragmentCrownAndAnchorBinding
import org.melvorix.crown_and_anchor.presentation.holder.CrownAndAnchorFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.Snackbar
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import resources.StringResources
import utils.FragmentUtils

public class CrownAndAnchorGameFragment : BaseFragment(R.layout.fragment_crown_and_anchor) {

    /**
     * Injected through the parent's component in registerWithParent and read lazily by the
     * viewModels delegate, so it must be set before the view model is first accessed.
     */
    @Inject
    public lateinit var crownAndAnchorGameViewModelFactory: CrownAndAnchorComponent.CrownAndAnchorGameViewModelFactory

    @Inject
    public lateinit var snackbarManager: SnackbarManager

    private val viewModel by viewModels<CrownAndAnchorGameViewModel> {
        ViewModelFactory(FragmentUtils.fromFragment(this), crownAndAnchorGameViewModelFactory)
    }

    private val viewBinding by viewBinding(FragmentCrownAndAnchorBinding::bind)
    /**
     * Keeps the last suit prompt so repeated SelectSuit events don't stack copies and suit taps
     * can dismiss it.
     */
    private var snackbar: Snackbar? = null

    private fun showSelectSuitSnackbar() {
        // isShown != true holds both when no snackbar exists yet (null) and when the previous one
        // is gone, so a new one appears only then.
        if (snackbar?.isShown != true) {
            snackbar = snackbarManager.show(
                SnackbarModel(
                    SnackBarType.SnackBarTypeOne,
                    getString(StringResources.games_select_suit_to_start_game_message)
                ),
                this
            )
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Any suit interaction clears the prompt first, because the user has now acted on it.
        viewBinding.suitsView.setSelectionCallback { suit ->
            snackbar?.dismiss()
            viewModel.onSuitSelected(suit)
        }
        viewBinding.suitsView.setDeactivatedBonusCallback { suit ->
            snackbar?.dismiss()
            viewModel.onDeactivatedBonusClicked(suit)
        }
        viewBinding.playButton.setDebouncedOnClickListener {
            // Hide the keyboard before starting the game
            requireActivity().currentFocus?.let {
                AndroidUtilities.hideKeyboard(requireContext(), it, 0)
            }
            viewModel.onPlayClicked()
        }
    }

    /**
     * The parent is found with a safe cast, so outside CrownAndAnchorFragment nothing is injected
     * and the lateinit fields stay unset.
     */
    override fun registerWithParent() {
        (parentFragment as? CrownAndAnchorFragment)?.component?.register(this)
    }

    override fun onObserveData() {
        super.onObserveData()
        // Collected against the view lifecycle, so updates stop when the view is destroyed and
        // resume when it is recreated.
        viewModel.getGameState().observeWithLifecycle(viewLifecycleOwner) { state ->
            updateSuits(state.suits)

            viewBinding.infoView.setInfo(state.info)
            setPlayButtonVisible(state.showPlayButton)
            // The padding is shown only when hideBottomPadding is false.
            setBottomPaddingVisible(state.hideBottomPadding)
            // gameInProgress true swaps the first stage layout for the second, so exactly one of
            // them is visible.
            setStageVisibility(state.gameInProgress)

        }
        viewModel.getEvents().observeWithLifecycle(viewLifecycleOwner) { event ->
            when (event) {
                is CrownAndAnchorGameViewModel.Event.Cubes -> updateCubes(event.model)
                is CrownAndAnchorGameViewModel.Event.SelectSuit -> {
                    showSelectSuitSnackbar()
                }
            }

        }
    }

    private fun setBottomPaddingVisible(value: Boolean) {
        viewBinding.crownAnchorBottomPadding.setVisibility(if (!value) View.VISIBLE else View.GONE)
    }

    private fun setStageVisibility(gameInProgress: Boolean) {
        viewBinding.llFirstStage.setVisibility(if (!gameInProgress) View.VISIBLE else View.GONE)
        viewBinding.llSecondStage.setVisibility(if (gameInProgress) View.VISIBLE else View.GONE)
    }

    /**
     * The play button and the start description are never visible together.
     */
    private fun setPlayButtonVisible(show: Boolean) {
        viewBinding.playButton.setVisibility(if (show) View.VISIBLE else View.GONE)
        viewBinding.tvStartDescription.setVisibility(if (!show) View.VISIBLE else View.GONE)
    }

    private fun updateCubes(model: CubesModel) {
        // The listener is set before the animation starts, so the end callback hands this same
        // model back to the view model.
        viewBinding.cubesView.setOnAnimationEndListener { viewModel.onCubesAnimationEnd(model) }
        viewBinding.cubesView.animateCubes(model.cubeValues, 2, model.suitValues)
    }

    private fun updateSuits(suits: List<DownloadVideoBackgroundEvent>) {
        viewBinding.suitsView.setSuits(suits)
    }

}
