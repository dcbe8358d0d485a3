/*
 * Shows the casino bet-history filter screen: a game-type list and a bet-type list, plus reset and
 * apply buttons, all driven by HistoryCasinoFilterViewModel. Injection supplies the view model
 * factory, and the view model is then built lazily from it, so inject must run before any access
 * to viewModel or the adapters. onObserveData collects six view model flows that show or hide each
 * list, mark the chosen items, toggle the buttons and copy the chosen types into selectionBundle.
 * That bundle is merged into the saved state and read back in onViewStateRestored, which hands
 * both types to restoreSelection. Clicks on items and buttons go straight to the view model.
 */
package org.melvorix.bethistory_champ.filter.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import component.BetHistoryCasinoDependencyFactory
import di.ComponentProvider
import di.componentKey
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.bethistory_champ.domain.model.BetHistoryTypeModel
import org.melvorix.bethistory_champ.domain.model.CasinoHistoryBetTypeModel
import org.melvorix.bethistory_champ.domain.model.CasinoHistoryGameTypeModel
import org.melvorix.bethistory_champ.filter.presentation.adapter.FilterItemAdapter
import org.melvorix.bethistory_champ.impl.R
import org.melvorix.bethistory_champ.impl.databinding.FragmentCasinoFilterNewBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

class HistoryCasinoFilterFragment : BaseFragment(R.layout.fragment_casino_filter_new) {

    companion object {
        /**
         * Takes no arguments, because all screen state comes from the view model and the saved
         * state.
         */
        fun newInstance(): HistoryCasinoFilterFragment {
            return HistoryCasinoFilterFragment()
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val binding: FragmentCasinoFilterNewBinding by viewBinding(FragmentCasinoFilterNewBinding::bind)

    /**
     * The factory is read only when viewModel is first touched, so this delegate relies on inject
     * having filled viewModelFactory beforehand.
     */
    private val viewModel: HistoryCasinoFilterViewModel by viewModels { viewModelFactory }

    /**
     * Both adapters report clicks to the same onItemClicked, and lazy creation defers touching
     * viewModel until initAdapters or the first emission.
     */
    private val gameTypeAdapter by lazy {
        FilterItemAdapter(viewModel::onItemClicked)
    }

    private val betTypeAdapter by lazy {
        FilterItemAdapter(viewModel::onItemClicked)
    }

    // Holds the current selection so it is written into the saved state
    private val selectionBundle = Bundle()

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        initClickListeners()
        // The adapters are fragment fields, so the same instances are reattached to the new
        // recyclers when the view is recreated.
        initAdapters()
    }

    override fun inject() {
        super.inject()
        // If the application is not a ComponentProvider, or no factory is registered under
        // BetHistoryCasinoDependencyFactory, each step yields null and the else branch throws
        // through error.
        val daggerComponent = requireActivity().application as? ComponentProvider
        val factory = daggerComponent?.dependencies?.get(BetHistoryCasinoDependencyFactory::class.java)
        val dependencies = factory?.get()

        if (dependencies is BetHistoryCasinoDependencyFactory) {
            // Builds the casino-scoped component keyed by this fragment and fills the @Inject
            // fields, including viewModelFactory.
            dependencies.create(BetHistoryTypeModel.CASINO, componentKey(this)).inject(this)
        } else {
            error("Cannot create dependency ${BetHistoryCasinoDependencyFactory::class.java}")
        }
    }

    override fun onObserveData() {
        super.onObserveData()

        // Each flow gets its own coroutine so one suspended collector cannot hold up the others.
        // flowWithLifecycle stops collection below STARTED and restarts it on return, and the view
        // lifecycle scope cancels it when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.gameTypeState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { gameTypeState ->
                    when (gameTypeState) {
                        is HistoryCasinoFilterViewModel.GameTypeState.Content -> {
                            binding.gameTypeContainer.visibility = View.VISIBLE
                            gameTypeAdapter.setItems(gameTypeState.items)
                        }

                        HistoryCasinoFilterViewModel.GameTypeState.Hidden -> {
                            // GONE rather than INVISIBLE, so the hidden section takes no layout
                            // space.
                            binding.gameTypeContainer.visibility = View.GONE
                        }
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.betTypeState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { betTypeState ->
                    when (betTypeState) {
                        is HistoryCasinoFilterViewModel.BetTypeState.Content -> {
                            binding.betTypeContainer.visibility = View.VISIBLE
                            betTypeAdapter.setItems(betTypeState.items)
                        }

                        HistoryCasinoFilterViewModel.BetTypeState.Hidden -> {
                            binding.betTypeContainer.visibility = View.GONE
                        }
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedBetType
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    betTypeAdapter.setSelectedBetType(it.betType)
                    // This key must match the one read in onViewStateRestored, and each emission
                    // overwrites the previous value, so the bundle always holds the latest choice.
                    selectionBundle.putSerializable("selected_bet_type_bundle_key", it.betType)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedGameType
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    gameTypeAdapter.setSelectedGameType(it.gameType)
                    selectionBundle.putSerializable("selected_game_type_bundle_key", it.gameType)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.resetEnabled
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    binding.btnReset.isEnabled = it.enabled
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.applyEnabled
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    binding.btnApply.isEnabled = it.enabled
                }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Merges the mirrored selection into the outgoing state, so the two type keys sit next to
        // whatever the base class wrote.
        outState.putAll(selectionBundle)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // Runs only when there is saved state, and restores only when both keys written by the
            // selectedBetType and selectedGameType collectors are present.
            val betType = savedInstanceState.getSerializable("selected_bet_type_bundle_key") as? CasinoHistoryBetTypeModel
            val gameType = savedInstanceState.getSerializable("selected_game_type_bundle_key") as? CasinoHistoryGameTypeModel
            if (betType != null && gameType != null) {
                viewModel.restoreSelection(
                    betType = betType,
                    gameType = gameType
                )
            }
        }
    }

    private fun initClickListeners() {
        // The view model decides what back navigation does, not the fragment.
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackClicked()
        }
        // Debounced, so rapid repeat taps on reset or apply collapse into one call.
        binding.btnReset.setDebouncedOnClickListener {
            viewModel.onResetClicked()
        }

        binding.btnApply.setDebouncedOnClickListener {
            viewModel.onApplyClicked()
        }
    }

    private fun initAdapters() {
        binding.rvBetTypes.adapter = betTypeAdapter
        binding.rvGameTypes.adapter = gameTypeAdapter
    }
}
