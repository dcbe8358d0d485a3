/*
 * Shows a team's lineup in a recycler list, driven by a view model whose state flow switches the
 * screen between a shimmer placeholder, an error view and the list content. Taps on player rows
 * toggle that player's selection in the view model, and taps on transfer rows are passed to it as
 * transfer clicks. A second flow of transfer events opens a dialog for each event. Both flows are
 * collected only while the view is at least STARTED.
 */
package org.melvorix.cyber.section.impl.teamdetails.team_details.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import layoutres.LayoutIds
import itemclicks.AdapterItemClickListener
import org.melvorix.cyber.game.core.presentation.GameState
import org.melvorix.cyber.section.impl.databinding.CybergamesTeamDetailsTeamFragmentBinding
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.player.PlayerItem
import org.melvorix.cyber.section.impl.transferplayer.presentation.PlayerTransferDialogFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer
import softkeyboard.hideSoftKeyboard
import injection.FragmentInjector
import transferitems.TransferItem

class TeamDetailsTeamFragment : BaseFragment(LayoutIds.cybergames_team_details_team_fragment) {

    private val binding by viewBinding(CybergamesTeamDetailsTeamFragmentBinding::bind)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The factory is read only on first access, so onInject must have set it before anything
     * touches viewModel.
     */
    private val viewModel by viewModels<TeamDetailsTeamViewModel> { viewModelFactory }

    /**
     * The helper is a fragment field, so it outlives each view; attach in onInitView binds it to
     * every newly created recycler view.
     */
    private val lineupHelper: LineupRecyclerHelper = LineupRecyclerHelper()

    private val itemClickListener = AdapterItemClickListener { item ->
        onItemClick(item)
    }

    /**
     * No synchronization is used, so the adapter must only be first read from the main thread;
     * like the helper, it persists across view recreations.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        TeamDetailsAdapter(itemClickListener)
    }

    override val hasTopBar: Boolean = true

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The list gets its items later, through lineupHelper.submitList in the Content branch of
        // onObserveData.
        lineupHelper.attach(binding.rvContent, adapter)
    }

    private fun onItemClick(item: AdapterItem) {
        // Any other item type matches no branch and the click is ignored.
        when (item) {
            is PlayerItem -> {
                viewModel.togglePlayerSelection(item.playerId)
            }
            is TransferItem -> {
                viewModel.onTransferClick(item)
            }
        }
    }

    override fun onInject() {
        super.onInject()
        FragmentInjector.inject(this).inject(this)
    }

    override fun onObserveData() {
        with(viewModel) {
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection pauses when the view lifecycle drops below STARTED and resumes when
                // it returns to STARTED.
                getState().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                    .collect { state ->
                        when (state) {
                            is GameState.Content -> {
                                binding.shimmer.root.isVisible = false
                                binding.lottieEmptyView.isVisible = false
                                // The shimmer is hidden and stopped together in both the Content
                                // and Error branches.
                                stopShimmer(binding.shimmer.root)
                                lineupHelper.submitList(state.items)
                            }
                            is GameState.Error -> {
                                binding.shimmer.root.isVisible = false
                                stopShimmer(binding.shimmer.root)
                                // The error message is set before the empty view is shown.
                                binding.lottieEmptyView.configure(state.message)
                                binding.lottieEmptyView.isVisible = true
                            }
                            GameState.Loading -> {
                                binding.shimmer.root.isVisible = true
                                startShimmer(binding.shimmer.root)
                                // The empty view is hidden here so that an earlier error does not
                                // remain visible during a new load.
                                binding.lottieEmptyView.isVisible = false
                            }
                        }
                    }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                transferEvents.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                    .collect { model ->
                        PlayerTransferDialogFragment.newInstance(model)
                            .show(childFragmentManager, PlayerTransferDialogFragment::class.java.simpleName)
                    }
            }
        }
    }

    override fun hideKeyboard() {
        requireActivity().hideSoftKeyboard()
    }

    companion object {

        /**
         * Takes no arguments.
         */
        fun newInstance(): TeamDetailsTeamFragment {
            return TeamDetailsTeamFragment()
        }
    }
}
