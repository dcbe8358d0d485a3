/*
 * Shows a team's information as a list that switches between a loading shimmer, the list items and
 * an error view, driven by the state the view model exposes. The fragment receives its
 * dependencies by injection, and the view model is built from the injected factory. The adapter is
 * attached to the recycler when the view is set up and detached when the view is destroyed. Each
 * state emitted while the view is started calls one of three display methods, which set which of
 * the shimmer and the error view is visible.
 */
package org.melvorix.cyber.section.impl.teamdetails.information.presentation

import adapters.DelegationAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import injection.FragmentInjector
import javax.inject.Inject
import softkeyboard.hideSoftKeyboard
import kotlinx.coroutines.launch
import org.melvorix.cyber.game.core.presentation.GameState as GameCoreState
import org.melvorix.cyber.section.impl.databinding.CybergamesTeamDetailsInformationFragmentBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer
import resources.Layouts
import kotlin.LazyThreadSafetyMode

class TeamDetailsInformationFragment :
    BaseFragment(Layouts.cybergames_team_details_information_fragment) {

    /**
     * Read by the viewModels delegate the first time the view model is accessed, so it must be
     * injected before then; reading it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override val hasBottomNav: Boolean = true

    private val binding: CybergamesTeamDetailsInformationFragmentBinding by viewBinding(
        CybergamesTeamDetailsInformationFragmentBinding::bind
    )

    private val viewModel by viewModels<TeamDetailsInformationViewModel> { viewModelFactory }

    private val delegationAdapter = DelegationAdapter()

    /**
     * Created once per fragment instance on first use, without locking, so it should only be
     * touched from the main thread.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        TeamDetailsInformationAdapter()
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        delegationAdapter.attach(binding.recyclerView, adapter)
    }

    override fun injectDependencies() {
        super.injectDependencies()
        FragmentInjector.from(this).inject(this)
    }

    override fun onObserveData() {
        val stateFlow = viewModel.getState()
        val lifecycleOwner = viewLifecycleOwner
        // Collect the state only while the view lifecycle is at least STARTED
        lifecycleOwner.lifecycleScope.launch {
            // When the lifecycle falls below STARTED the collection is cancelled, and it starts
            // again from a fresh collection when the view returns to STARTED.
            stateFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { state ->
                when (state) {
                    is GameCoreState.Loading -> showLoading()
                    is GameCoreState.Content -> showItems(state.items)
                    is GameCoreState.Error -> showErrorState(state.config)
                }
            }
        }
    }

    override fun hideKeyboard() {
        requireActivity().hideSoftKeyboard()
    }

    private fun showErrorState(lottieConfig: LottieConfig) = with(binding) {
        // The config callback forwards to onErrorAction, while the button click set below
        // separately calls onRefreshClick.
        binding.lottieEmptyView.applyConfig(lottieConfig) { viewModel.onErrorAction() }
        binding.lottieEmptyView.visibility = View.VISIBLE
        // Hides and stops the shimmer so that only the error view is shown.
        binding.shimmer.root.visibility = View.GONE
        binding.shimmer.root.stopShimmer()
        binding.lottieEmptyView.setButtonClick(viewModel::onRefreshClick)
    }

    private fun showLoading() = with(binding) {
        binding.shimmer.root.visibility = View.VISIBLE
        binding.shimmer.root.startShimmer()
        binding.lottieEmptyView.visibility = View.GONE
        // Clears the previous rows so stale content does not stay behind the shimmer while
        // loading.
        delegationAdapter.setItems(emptyList())
    }

    private fun showItems(items: List<AdapterItem>) = with(binding) {
        binding.shimmer.root.visibility = View.GONE
        binding.shimmer.root.stopShimmer()
        binding.lottieEmptyView.visibility = View.GONE
        delegationAdapter.setItems(items)
    }

    override fun onDestroyView() {
        // Detaches before calling super, while the binding's recycler view can still be reached.
        delegationAdapter.detach(binding.recyclerView)
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments, so the fragment reads nothing from a bundle.
         */
        fun newInstance(): TeamDetailsInformationFragment = TeamDetailsInformationFragment()
    }

}
