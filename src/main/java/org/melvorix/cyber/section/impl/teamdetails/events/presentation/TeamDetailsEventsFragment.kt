/*
 * Shows a team's events as game cards in a RecyclerView, with a shimmer while loading and an empty
 * view on error. Injected factories and delegates must be set by injectDependencies before
 * onInitView uses them, because they are lateinit and the view model and adapter resolve them
 * lazily. onInitView wires the game-card delegate and attaches the content delegate to the list,
 * and onDestroyView detaches it. onObserveData collects the view model's content state and toggles
 * the list, shimmer and empty view for each state.
 */
package org.melvorix.cyber.section.impl.teamdetails.events.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.ArgumentDelegate
import gamecard.GameCardCommonAdapterDelegates
import gamecard.GameCardFragmentDelegate
import injection.FragmentInjector
import injection.ViewModelFactory
import javax.inject.Inject
import keyboard.hideKeyboard
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.cyber.game.core.presentation.GameCardState
import org.melvorix.cyber.section.api.teamdetails.presentation.TeamDetailsParams
import org.melvorix.cyber.section.impl.R
import org.melvorix.cyber.section.impl.databinding.CybergamesTeamDetailsEventsFragmentBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.utils.hideShimmer
import org.melvorix.uikit.utils.showShimmer

class TeamDetailsEventsFragment : BaseFragment(R.layout.cybergames_team_details_events_fragment) {

    /**
     * Set by FragmentInjector in injectDependencies, like the three fields below; reading any of
     * them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var gameCardCommonAdapterDelegates: GameCardCommonAdapterDelegates

    @Inject
    lateinit var gameCardFragmentDelegate: GameCardFragmentDelegate

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val binding by viewBinding(CybergamesTeamDetailsEventsFragmentBinding::bind)

    /**
     * Created on first access by wrapping the injected factory in SavedStateViewModelFactory, so
     * that first access must come after injection.
     */
    private val viewModel by viewModels<TeamDetailsEventsViewModel> {
        SavedStateViewModelFactory(viewModelFactory, this)
    }

    override val snackbarAnchored: Boolean = true

    /**
     * Read and written under PARAMS_KEY through ArgumentDelegate; newInstance sets it through
     * setParams.
     */
    private var params by ArgumentDelegate<TeamDetailsParams>(PARAMS_KEY)

    /**
     * Built once on first use. The view model receives game clicks, and itemType is a no-op
     * lambda.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        TeamDetailsEventsAdapter(
            adapterDelegates = gameCardCommonAdapterDelegates,
            gameClick = viewModel,
            itemType = {},
        )
    }

    /**
     * Belongs to the fragment instance, not the view, so it is attached for each new view and
     * detached in onDestroyView.
     */
    private val contentDelegate = TeamDetailsEventsContentDelegate()

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        gameCardFragmentDelegate.setup(
            fragment = this,
            viewModel = viewModel,
            entryPoint = AnalyticsEventModel.EntryPointType.Unknown()
        )

        contentDelegate.attach(binding.recyclerView, adapter)

        snackbarManager.setupForFragment(this, snackbarAnchored)
    }

    override fun injectDependencies() {
        super.injectDependencies()
        FragmentInjector.from(this).inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()

        val contentState = viewModel.getContentState()
        val lifecycleOwner = viewLifecycleOwner
        // States are collected only while the view is at least resumed.
        lifecycleOwner.lifecycleScope.launch {
            // Collection pauses below RESUMED and restarts on resume, so the latest state is
            // rendered again each time the screen returns.
            contentState.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.RESUMED).collect { state ->
                when (state) {
                    is GameCardState.Items -> {
                        with(binding) {
                            lottieEmptyView.isVisible = false
                            shimmer.root.isVisible = false
                            shimmer.root.hideShimmer()
                        }
                        contentDelegate.setItems(state.items)
                    }
                    is GameCardState.Loading -> {
                        // Loading shows the shimmer but leaves existing items in the list
                        // untouched.
                        binding.shimmer.root.isVisible = true
                        binding.shimmer.root.showShimmer()
                        binding.lottieEmptyView.isVisible = false
                    }
                    is GameCardState.Error -> {
                        // Clearing the items keeps stale cards from remaining behind the empty
                        // view.
                        contentDelegate.setItems(emptyList())
                        binding.lottieEmptyView.isVisible = true
                        binding.shimmer.root.isVisible = false
                        binding.shimmer.root.hideShimmer()
                        // The config action goes to onEmptyViewAction, while the button click set
                        // on the next line calls onRefreshClick, so the two are handled
                        // separately.
                        binding.lottieEmptyView.applyConfig(state.message) { viewModel.onEmptyViewAction() }
                        binding.lottieEmptyView.setButtonClick(viewModel::onRefreshClick)
                    }
                }
            }
        }
    }

    override fun hideKeyboard() {
        requireActivity().hideKeyboard()
    }

    @JvmName("setParamsArgument")
    private fun setParams(teamDetailsParams: TeamDetailsParams) {
        params = teamDetailsParams
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching releases the recycler from the delegate, which outlives this view.
        contentDelegate.detach(binding.recyclerView)
    }

    companion object {

        private const val PARAMS_KEY = "params_key"
        /**
         * Stores the params before the fragment is returned, so they are set before it is shown.
         */
        fun newInstance(
            teamDetailsParams: TeamDetailsParams,
        ): TeamDetailsEventsFragment = TeamDetailsEventsFragment().apply {
            setParams(teamDetailsParams)
        }
    }
}
