/*
 * Fragment for the casino bet-history filter screen, with a game-type list, a bet-type list and
 * reset and apply buttons. onInject builds a Dagger component that fills viewModelFactory, so it
 * must have run before viewModel is first read. Clicks are forwarded to the view model, and six
 * state flows drive list contents, container visibility, the current selections and whether each
 * button is enabled. The latest selections are also copied into a private Bundle, which is merged
 * into the saved state and handed back to the view model when the view is restored.
 */
package org.melvorix.bethistory.filter.presentation

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import casinofilter.CasinoFilterComponentFactory
import di.ComponentProvider
import di.fragmentKey
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.bethistory.domain.model.BetHistoryTypeModel
import org.melvorix.bethistory.domain.model.CasinoHistoryBetTypeModel
import org.melvorix.bethistory.domain.model.CasinoHistoryGameTypeModel
import org.melvorix.bethistory.filter.presentation.HistoryCasinoFilterViewModel.BetTypeUiState
import org.melvorix.bethistory.filter.presentation.HistoryCasinoFilterViewModel.GameTypeUiState
import org.melvorix.bethistory.filter.presentation.adapter.CasinoHistoryFilterAdapter
import org.melvorix.bethistory.impl.R
import org.melvorix.bethistory.impl.databinding.FragmentCasinoFilterNewBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

class HistoryCasinoFilterFragment :
    BaseFragment(R.layout.fragment_casino_filter_new) {

    companion object {
        /**
         * The same keys are used both in selectionState and in the saved-instance Bundle, so
         * onViewStateRestored can read exactly what onSaveInstanceState wrote.
         */
        private const val SELECTED_BET_TYPE_KEY = "selected_bet_type_bundle_key"
        private const val SELECTED_GAME_TYPE_KEY = "selected_game_type_bundle_key"

        fun create() = HistoryCasinoFilterFragment()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val binding by viewBinding(FragmentCasinoFilterNewBinding::bind)

    private val viewModel by viewModels<HistoryCasinoFilterViewModel> { viewModelFactory }
    /**
     * This Bundle holds the most recent selections pushed by the collectors. It stays empty until
     * those collectors emit.
     */
    private val selectionState = Bundle()

    /**
     * This adapter is a separate instance from betTypeAdapter but shares the same click callback.
     * Because it is lazy, viewModel is only resolved on first use, after injection.
     */
    private val gameTypeAdapter by lazy {
        CasinoHistoryFilterAdapter(
            viewModel::onItemClicked,
        )
    }
    private val betTypeAdapter by lazy {
        CasinoHistoryFilterAdapter(
            viewModel::onItemClicked,
        )
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        initClickListeners()
        setupAdapters()
    }

    private fun initClickListeners() {
        with(binding) {
            // Back navigation is routed through the view model instead of the fragment leaving the
            // screen itself.
            toolbar.setNavigationOnClickListener(::onNavigationClick)
            // The debounced listeners stop rapid repeated taps from firing reset or apply several
            // times.
            btnReset.setDebouncedOnClickListener { viewModel.onResetClicked() }
            btnApply.setDebouncedOnClickListener { viewModel.onApplyClicked() }
        }
    }

    private fun onNavigationClick(v: View?) {
        viewModel.onBackClicked()
    }

    override fun onInject() {
        super.onInject()
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            // Looks up the factory provider registered under the factory's class and asks it for
            // an instance. The result is null if nothing is registered.
            val factory = componentProvider.dependencies[CasinoFilterComponentFactory::class.java]?.get()
            if (factory is CasinoFilterComponentFactory) {
                // The component is scoped to the casino history type and to this fragment's key,
                // and it injects viewModelFactory.
                factory.create(BetHistoryTypeModel.CASINO, fragmentKey).inject(this)
                return
            }
        }
        // Reached when the application is not a ComponentProvider or no
        // CasinoFilterComponentFactory is registered. Without injection, viewModel could not be
        // created.
        throw IllegalStateException("Cannot create dependency ${CasinoFilterComponentFactory::class.java}")
    }

    override fun onObserveData() {
        super.onObserveData()
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle collects only while the view is at least STARTED. It cancels
            // collection when the view is stopped and restarts it when the view starts again.
            viewModel.gameTypeUiState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { state ->
                when (state) {
                    is GameTypeUiState.Visible -> {
                        binding.gameTypeContainer.isVisible = true
                        gameTypeAdapter.setItems(state.items)
                    }

                    // Hiding only changes visibility; the adapter keeps its last items.
                    GameTypeUiState.Hidden -> binding.gameTypeContainer.isGone = true
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.betTypeUiState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { state ->
                when (state) {
                    is BetTypeUiState.Visible -> {
                        binding.betTypeContainer.isVisible = true
                        betTypeAdapter.setItems(state.items)
                    }

                    BetTypeUiState.Hidden -> binding.betTypeContainer.isGone = true
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedBetTypeState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { state ->
                betTypeAdapter.setSelectedBetType(state.betType)
                // The bet type is mirrored into selectionState so that it survives recreation.
                selectionState.putSerializable(SELECTED_BET_TYPE_KEY, state.betType)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedGameTypeState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { state ->
                gameTypeAdapter.setSelectedGameType(state.gameType)
                // The game type is mirrored in the same way as the bet type.
                selectionState.putSerializable(SELECTED_GAME_TYPE_KEY, state.gameType)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The reset button's enabled flag follows the view model's reset state.
            viewModel.resetEnabledState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { state ->
                binding.btnReset.isEnabled = state.enabled
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.applyEnabledState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { state ->
                binding.btnApply.isEnabled = state.enabled
            }
        }
    }

    private fun setupAdapters() {
        with(binding) {
            rvBetTypes.adapter = betTypeAdapter
            rvGameTypes.adapter = gameTypeAdapter
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putAll copies whichever selection keys have been written so far into the system-provided
        // state.
        outState.putAll(selectionState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Runs only when the saved state holds both selections, and passes them back to the view
        // model.
        savedInstanceState?.let { bundle ->
            val betType = bundle.getSerializable(SELECTED_BET_TYPE_KEY) as? CasinoHistoryBetTypeModel
            val gameType = bundle.getSerializable(SELECTED_GAME_TYPE_KEY) as? CasinoHistoryGameTypeModel
            if (betType != null && gameType != null) {
                viewModel.restoreState(
                    betType,
                    gameType,
                )
            }
        }
    }
}
