/*
 * Shows the filter list for one casino partition and forwards every user choice to
 * CasinoFiltersViewModel. When the view is created, it asks the view model to load filters for
 * partitionId. It then renders whatever the view model emits through one FiltersAdapter. The
 * clear, apply and providers actions all send the adapter's current items, so the view model
 * receives the list as the user last left it. Three view-model flows drive the list, the progress
 * view and the empty state, and each is collected only for the life of the view.
 */
package org.melvorix.casino.category.presentation

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.LongArgument
import casinoimpl.R
import databinding.FragmentCasinoFiltersBinding
import di.CasinoFiltersViewModelFactory
import di.SortDialogs
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mappers.ProductSortMapper
import navigation.FiltersCallbacks
import org.melvorix.casino.casino_core.presentation.getCasinoComponent
import org.melvorix.casino.category.presentation.adapters.FiltersAdapter
import org.melvorix.casino.category.presentation.models.FilterItemUi
import org.melvorix.casino.model.ProductSortType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import params.SortParams

class CasinoFiltersFragment : BaseFragment(R.layout.fragment_casino_filters), FiltersCallbacks {
    private val viewBinding: FragmentCasinoFiltersBinding by viewBinding(FragmentCasinoFiltersBinding::bind)
    /**
     * Read by every view-model call here, so newInstance sets it right after construction.
     */
    private var partitionId: Long by LongArgument("PARTITION_ID")

    @Inject
    lateinit var viewModelFactory: CasinoFiltersViewModelFactory

    /**
     * This adapter belongs to the fragment, not the view, so it survives view recreation. That is
     * why onDestroyView detaches it.
     */
    private val filtersAdapter: FiltersAdapter by lazy(LazyThreadSafetyMode.NONE) {
        FiltersAdapter(::changeCheckState, ::openProviders)
    }

    /**
     * The injected viewModelFactory must be set before this is first read.
     */
    private val casinoFiltersViewModel: CasinoFiltersViewModel by viewModels {
        SavedStateViewModelFactory(viewModelFactory, this)
    }

    override fun injectDependencies() = getCasinoComponent(this).inject(this)

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter releases the destroyed RecyclerView, because the lazily created
        // adapter lives longer than the view.
        viewBinding.rvFilters.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.toolbar.setNavigationOnClickListener { casinoFiltersViewModel.onBackPressed() }

        viewBinding.rvFilters.adapter = filtersAdapter

        // This runs on every view creation, so returning to the screen reloads the filters.
        casinoFiltersViewModel.loadFilters(partitionId)

        updateLottieEmptyView()

        viewBinding.btnClear.setDebouncedOnClickListener {
            casinoFiltersViewModel.onClearClick(
                partitionId = partitionId,
                items = filtersAdapter.items,
            )
        }

        viewBinding.actionButton.setDebouncedOnClickListener {
            casinoFiltersViewModel.onActionClick(
                tag = javaClass.simpleName,
                partitionId = partitionId,
                items = filtersAdapter.items,
            )
        }

        casinoFiltersViewModel.providersFilters
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { model ->
                if (!model.isEmpty()) {
                    filtersAdapter.setItems(casinoFiltersViewModel.mapToItems(model))
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Collected from CREATED rather than STARTED, so the progress view keeps updating while
        // the fragment is stopped.
        casinoFiltersViewModel.loading
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach { viewBinding.progressView.root.isVisible = it }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        casinoFiltersViewModel.emptyState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                // The empty view and the list with its bottom bar are always shown opposite to
                // each other.
                viewBinding.lottieEmptyView.isVisible = it
                viewBinding.rvFilters.isVisible = !it
                viewBinding.bottom.isVisible = !it
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun showSortDialog() {
        SortDialogs.create(
            partitionId = partitionId,
            sortParams = SortParams(
                type = ProductSortMapper.map(ProductSortType.BY_POPULARITY),
                screenName = "",
            ),
            application = requireActivity().application,
        ).show(this)
    }

    override fun onBackPressed(): Boolean {
        casinoFiltersViewModel.onBackPressed()
        // Returns false after notifying the view model, whatever the view model does.
        return false
    }

    private fun changeCheckState(filterItem: FilterItemUi) {
        // The request tag is this class's simple name, the same tag that the providers action
        // sends.
        casinoFiltersViewModel.onFilterItemChanged(
            tag = CasinoFiltersFragment::class.java.simpleName,
            filterItem = filterItem
        )
    }

    private fun openProviders() {
        casinoFiltersViewModel.onProvidersClick(
            partitionId = partitionId,
            items = filtersAdapter.items,
            requestTag = CasinoFiltersFragment::class.java.simpleName,
        )
    }

    /**
     * Applied once per view creation, because lottieConfig is read as a plain value and not
     * collected.
     */
    private fun updateLottieEmptyView() {
        casinoFiltersViewModel.lottieConfig.let {
            viewBinding.lottieEmptyView.setConfig(it)
        }
    }

    companion object {
        fun newInstance(partitionId: Long): CasinoFiltersFragment {
            return CasinoFiltersFragment().apply {
                this.partitionId = partitionId
            }
        }
    }
}
