package org.melvorix.pharaohs_kingdom.presentation.game

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import di.PharaohsKingdomComponent
import extensions.savedStateOwner
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.pharaohs_kingdom.R
import org.melvorix.pharaohs_kingdom.databinding.FragmentPharaohsKingdomBinding
import org.melvorix.pharaohs_kingdom.domain.models.PharaohsCardTypeModel
import org.melvorix.pharaohs_kingdom.presentation.holder.PharaohsKingdomFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelProviderFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import dialogs.observeDialogResult
import resources.R as SharedRes

/**
 * Drives the Pharaohs Kingdom card table: it collects UI states and one-off events from the view
 * model and turns them into progress, reset, finish and win calls on the cards view, plus a
 * warning dialog for errors.
 */
class PharaohsKingdomGameFragment : BaseFragment(R.layout.fragment_pharaohs_kingdom) {

    @Inject
    lateinit var pharaohsKingdomGameViewModelFactory: PharaohsKingdomComponent.PharaohsKingdomGameViewModelFactory

    /**
     * The lazy delegate builds the view model on first access, so
     * pharaohsKingdomGameViewModelFactory must already be injected by then.
     */
    val viewModel: PharaohsKingdomGameViewModel by viewModels {
        ViewModelProviderFactory(savedStateOwner(), pharaohsKingdomGameViewModelFactory)
    }

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    val viewBinding by viewBinding(FragmentPharaohsKingdomBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The listener is registered while the view is set up, so an error dialog shown later can
        // report its result back to this fragment.
        subscribeErrorDialog()
    }

    // Dependencies come from the component of the holder fragment.
    override fun onAttach() {
        (parentFragment as? PharaohsKingdomFragment)?.getPharaohsKingdomComponent()?.inject(this)
    }

    override fun onObserveData() {
        // States and events are read in two separate coroutines, so a stream of states never holds
        // up the delivery of events, or the other way round.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view lifecycle drops below STARTED and starts again when
            // it returns, so views are not touched while the fragment is in the background.
            viewModel.state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        is PharaohsKingdomGameViewModel.UiState.Progress -> {
                            setProgressVisible(it.visible)
                        }
                        is PharaohsKingdomGameViewModel.UiState.Reset -> {
                            resetTable()
                        }
                        is PharaohsKingdomGameViewModel.UiState.RoundFinished -> {
                            finishRound()
                        }
                        is PharaohsKingdomGameViewModel.UiState.Error -> {
                            // An empty message falls back to the shared service-unavailable text,
                            // so the dialog never shows an empty subtitle.
                            if (it.message.isNotEmpty()) {
                                showErrorDialog(it.message)
                            } else {
                                showErrorDialog(getString(SharedRes.string.service_currently_unavailable))
                            }
                        }
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        is PharaohsKingdomGameViewModel.Event.FinishState -> {
                            // Only the final table layout is drawn here, with no win highlight.
                            showFinishState(it.cardsOnTable, it.winCard)
                        }
                        is PharaohsKingdomGameViewModel.Event.FinishStateAndWin -> {
                            showFinishStateAndWin(it.cardsOnTable, it.winCard)
                        }
                    }
                }
        }
    }

    /**
     * Progress visibility comes straight from UiState.Progress.visible; no other code here changes
     * it.
     */
    private fun setProgressVisible(show: Boolean) {
        viewBinding.progress.isVisible = show
    }

    fun finishRound() {
        viewBinding.cardsView.finish()
    }

    private fun resetTable() {
        viewBinding.cardsView.reset()
    }

    fun showFinishState(cardsOnTable: List<List<PharaohsCardTypeModel>>, winCard: PharaohsCardTypeModel) {
        viewBinding.cardsView.setCardsFinishState(cardsOnTable, winCard)
    }

    /**
     * The finish layout is set first and showWin comes after it, so the win is shown on the table
     * that was just laid out.
     */
    fun showFinishStateAndWin(cardsOnTable: List<List<PharaohsCardTypeModel>>, winCard: PharaohsCardTypeModel) {
        viewBinding.cardsView.setCardsFinishState(cardsOnTable, winCard)
        viewBinding.cardsView.showWin(winCard)
    }

    /**
     * The dialog goes to childFragmentManager with ERROR_DIALOG_REQUEST_CODE, the same key
     * subscribeErrorDialog listens on.
     */
    private fun showErrorDialog(error: String) {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(SharedRes.string.error),
                message = error,
                positiveButtonText = getString(SharedRes.string.ok_new),
                requestKey = ERROR_DIALOG_REQUEST_CODE,
                alertType = AlertType.WARNING
            ),
            fragmentManager = childFragmentManager
        )
    }

    fun subscribeErrorDialog() {
        // Any result for this key, whatever the button, tells the view model that the error was
        // dismissed.
        observeDialogResult(ERROR_DIALOG_REQUEST_CODE) {
            viewModel.onErrorDismissed()
        }
    }

    companion object {
        /**
         * The key links showErrorDialog to its result listener, so both must use this same value.
         */
        private const val ERROR_DIALOG_REQUEST_CODE = "ERROR_DIALOG_REQUEST_CODE"

        /**
         * Takes no arguments, so the fragment carries no bundle, and its dependencies come from
         * the parent component in onAttach.
         */
        fun newInstance(): PharaohsKingdomGameFragment {
            return PharaohsKingdomGameFragment()
        }
    }
}
