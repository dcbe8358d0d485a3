/*
 * Shows one category's paged games with a row of provider chips. Both the chips and the games
 * follow the partition's provider filter, which the view model reads and writes. The partition id,
 * category id and title come from arguments set in newInstance and go into each view model call.
 * Chip taps and the filters button go to the view model, and filter changes flow back as a new
 * games pager and new chip checks.
 */
package org.melvorix.casino.category.presentation

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import arguments.IntArgument
import arguments.StringArgument
import com.google.android.material.chip.Chip
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.melvorix.casino.casino_core.presentation.BaseCasinoFragment
import org.melvorix.casino.casino_core.presentation.adapters.CasinoGamesPagerAdapter
import org.melvorix.casino.casino_core.presentation.getCasinoComponent
import org.melvorix.casino.impl.R
import org.melvorix.casino.impl.databinding.FragmentCasinoCategoryItemBinding
import org.melvorix.casino.presentation.model.BrandUiModel
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.toolbar.Toolbar

/** A casino category's games; provider chips (and the filters screen) narrow them, a tap opens a game through the balance checks. */
class CasinoCategoryItemFragment : BaseCasinoFragment<CasinoCategoryItemViewModel>(R.layout.fragment_casino_category_item) {

    private val binding by viewBinding(FragmentCasinoCategoryItemBinding::bind)

    /**
     * These three are set only in newInstance, before the fragment is shown.
     */
    private var partitionId: Int by IntArgument("PARTITION_ID")
    private var categoryId: Int by IntArgument("CATEGORY_ID")
    private var title: String by StringArgument("TITLE")

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Both this getter and the view model lookup read the injected factory, so injection must run
     * before viewModel is first used; a lateinit read any earlier throws.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = viewModelFactory

    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE) { ViewModelsDefault6(ViewModelsDefault5(this))() }

    public override val viewModel: CasinoCategoryItemViewModel by createViewModelLazy(
        CasinoCategoryItemViewModel::class,
        ViewModelsDefault7(ownerDelegate),
        ViewModelsDefault8(null, ownerDelegate),
        ViewModelsDefault4(this, ownerDelegate),
    )

    override val accountSelection: AccountSelection get() = binding.accountSelection

    override val toolbar: Toolbar get() = binding.toolbarCasino

    /**
     * The favorite callback goes straight to the view model, while game taps go through this
     * fragment.
     */
    private val gamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CasinoGamesPagerAdapter(GamesPagerAdapterFavoriteClick(viewModel), GamesPagerAdapterGameClick(this))
    }

    override fun injectDependencies() = getCasinoComponent(this).inject(this)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.toolbarCasino.title = title
        binding.rvGames.adapter = gamesAdapter
        // Opens the filters screen for this partition; its Apply writes the same
        // CasinoProvidersFilter entry that the chips use.
        binding.btnFilters.setOnClickListener { viewModel.onFiltersClick(partitionId) }
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // The view model caches this flow, so a recreated view receives the same games stream.
            // submitData runs in its own coroutine because it suspends while a generation is
            // shown.
            viewModel.games(partitionId, categoryId).observeWithLifecycleDefault3(owner, Lifecycle.State.CREATED) { games ->
                owner.lifecycleScope.launch { gamesAdapter.submitData(games) }
            }
        }
        owner.lifecycleScope.launch {
            // Any change to the provider list or to the partition's checked ids redraws the chips,
            // using the latest value of each.
            observeWithLifecycleCollect4(viewModel.providers().combine(viewModel.checkedProviders(partitionId)) { providers, checked -> providers to checked }, owner, Lifecycle.State.STARTED) {
                showProviderChips(it.first, it.second)
            }
        }
        owner.lifecycleScope.launch {
            observeWithLifecycleCollect5(viewModel.openGameEvents(), owner, Lifecycle.State.RESUMED) {
                showOpenGameEvent(it, viewModel::onAuthorizationRequired)
            }
        }
        owner.lifecycleScope.launch {
            observeWithLifecycleCollect6(viewModel.gameUpdates(), owner, Lifecycle.State.STARTED) { gamesAdapter.updateGame(it) }
        }
    }

    /** "All" and each provider as a chip, checked as the filter has them; a tap changes the filter. */
    private fun showProviderChips(providers: List<BrandUiModel>, checked: Set<Long>) {
        val group = binding.chipGroupProviders
        // Chips are rebuilt only when their count differs from the number of providers plus the
        // All chip. For example, three providers need four chips: a list of three after an empty
        // list rebuilds them, while another list of three keeps the current chips.
        if (group.childCount != providers.size + 1) {
            group.removeAllViews()
            (listOf(ALL) + providers).forEach { provider ->
                group.addView(Chip(requireContext()).apply {
                    // ALL has an empty name, so its chip shows the "all" label string instead.
                    text = provider.name.ifEmpty { getString(R.string.casino_gifts_all) }
                    tag = provider.id
                    isCheckable = true
                    setOnClickListener { viewModel.onProviderChipClick(partitionId, provider.id) }
                })
            }
        }
        val chips = (0 until group.childCount).map { group.getChildAt(it) as Chip }
        // Every chip is unchecked first, so ids dropped from the filter lose their check. An empty
        // filter then checks only All (id 0); otherwise each checked id's chip is checked, and an
        // id with no chip is skipped.
        chips.forEach { it.isChecked = false }
        (checked.ifEmpty { setOf(ALL.id) }).forEach { id -> chips.firstOrNull(ChipTagPredicate(id))?.isChecked = true }
    }

    companion object {
        /**
         * Id 0 is the value that onProviderChipClick treats as clearing the filter.
         */
        private val ALL = BrandUiModel(0, "")

        fun newInstance(partitionId: Int, categoryId: Int, title: String) = CasinoCategoryItemFragment().also {
            it.partitionId = partitionId
            it.categoryId = categoryId
            it.title = title
        }
    }
}
