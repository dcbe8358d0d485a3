/*
 * Shows a screen with a list of stock items, a toolbar, a shimmer placeholder while loading and an
 * empty-state view. Dependencies are injected from the application's component factories before
 * the view is set up. onInitView then gives the toolbar and recycler to their delegates, and
 * onObserveData draws each state the view model emits. Item clicks and back presses go to the view
 * model, and the recycler delegate releases the recycler when the view is destroyed.
 */
package org.melvorix.cyber.section.impl.stock.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import di.ComponentProvider
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.cyber.section.impl.R
import org.melvorix.cyber.section.impl.databinding.CybergamesFragmentStockBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer
import stockdi.StockDependencies
import stocklistener.StockItemClickListener

class StockFragment : BaseFragment(R.layout.cybergames_fragment_stock) {
    /**
     * isNavigationEnabled returns this value, which is always true.
     */
    private val isNavigationEnabled = true

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var stockToolbarFragmentDelegate: StockToolbarFragmentDelegate

    @Inject
    lateinit var stockRecyclerFragmentDelegate: StockRecyclerFragmentDelegate

    override fun isNavigationEnabled(): Boolean = isNavigationEnabled

    /**
     * The factory is read only on first access, so viewModel must not be used before inject has
     * set viewModelFactory.
     */
    private val viewModel: StockViewModel by viewModels { viewModelFactory }
    private val binding: CybergamesFragmentStockBinding by viewBinding(CybergamesFragmentStockBinding::bind)

    private val itemClickListener = StockItemClickListener { item -> viewModel.onItemClick(item) }
    /**
     * Built once per fragment, on first use in onInitView; its listener sends every clicked item
     * to viewModel.onItemClick.
     */
    private val stockAdapter by lazy(LazyThreadSafetyMode.NONE) { StockAdapter(itemClickListener) }

    override fun onInitView(savedInstanceState: Bundle?) {
        stockToolbarFragmentDelegate.setup(binding.toolbar, viewModel::onBackClick)
        stockRecyclerFragmentDelegate.setup(binding.recyclerView, stockAdapter)
    }

    // Takes the stock component factory from the application and injects this fragment.
    override fun inject() {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val factory = componentProvider.componentFactories()[StockDependencies::class.java]?.get()
            // A missing factory, or one that is not a StockDependencies, falls through to the
            // exception below.
            val stockDependencies = factory as? StockDependencies
            if (stockDependencies != null) {
                stockDependencies.create().inject(this)
                return
            }
        }
        // Reached when the application is not a ComponentProvider or has no usable
        // StockDependencies factory.
        throw IllegalStateException("Cannot create dependency ${StockDependencies::class.java}")
    }

    override fun onObserveData() {
        val state = viewModel.state
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view lifecycle is at least RESUMED, stops below that
            // and restarts on the next resume.
            state.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect { uiState ->
                    when (uiState) {
                        is ScheduleUiState.Loading -> {
                            binding.lottieEmptyView.isVisible = false
                            binding.shimmer.root.isVisible = true
                            binding.shimmer.root.startShimmer()
                            // Clears the list so old items do not show under the shimmer.
                            stockRecyclerFragmentDelegate.setItems(emptyList())
                        }

                        is ScheduleUiState.ScheduleFilterWrapper -> with(binding.lottieEmptyView) {
                            // The empty view is set from the state's lottieConfig before it is
                            // made visible.
                            setFilters(uiState.lottieConfig)
                            stockRecyclerFragmentDelegate.setItems(emptyList())
                            isVisible = true
                            binding.shimmer.root.isVisible = false
                            binding.shimmer.root.stopShimmer()
                            stockRecyclerFragmentDelegate.setItems(emptyList())
                        }

                        is ScheduleUiState.Content -> {
                            binding.lottieEmptyView.isVisible = false
                            binding.shimmer.root.isVisible = false
                            binding.shimmer.root.stopShimmer()
                            // Items are shown only after both placeholders are hidden; the shimmer
                            // is stopped as well as hidden.
                            stockRecyclerFragmentDelegate.setItems(uiState.items)
                        }

                        else -> {}
                    }
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The delegate releases the same recycler view it was given in onInitView.
        stockRecyclerFragmentDelegate.release(binding.recyclerView)
    }

    companion object {
        /**
         * Takes no arguments, so the fragment carries no Bundle arguments.
         */
        fun newInstance(): StockFragment {
            return StockFragment()
        }
    }
}
