/*
 * Shows the popular classic cyber games list and switches among list content, a shimmer
 * placeholder and a Lottie empty view, based on the screen state the view model emits. The
 * injected factory and delegates must be set by inject() before the view model or adapter is first
 * read. onInitView hides the shimmer and wires the recycler view through the content delegate.
 * observeData then feeds each state into handleScreenUiState. onDestroyView releases the recycler
 * view from the content delegate.
 */
package org.melvorix.cyber.section.impl.popular_classic.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import cyberdi.PopularClassicCyberGamesComponent
import cyberdi.PopularClassicCyberGamesViewModelFactory
import cyberresources.R
import gamecard.GameCardCommonAdapterDelegates
import gamecard.GameCardFragmentDelegate
import injection.ComponentProvider
import javax.inject.Inject
import kotlinx.coroutines.launch
import listeners.ItemClickListener
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.cyber.section.impl.databinding.PopularClassicCybergamesFragmentBinding
import org.melvorix.cyber.section.impl.popular_classic.presentation.model.ScreenUiState
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.ScreenContract
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.canRecyclerScrollUp
import org.melvorix.ui_common.viewcomponents.recycler.scrollRecyclerToPosition
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer
import kotlin.LazyThreadSafetyMode

class PopularClassicCyberGamesFragment :
    BaseFragment(R.layout.popular_classic_cybergames_fragment),
    ScreenContract {

    @Inject
    lateinit var viewModelFactory: PopularClassicCyberGamesViewModelFactory
    @Inject
    lateinit var gameCardCommonAdapterDelegates: GameCardCommonAdapterDelegates
    @Inject
    lateinit var gameCardFragmentDelegate: GameCardFragmentDelegate

    /**
     * The factory lambda reads the lateinit viewModelFactory, so reading viewModel before inject()
     * has run throws UninitializedPropertyAccessException.
     */
    private val viewModel: PopularClassicCyberGamesViewModel by viewModels {
        SavedStateViewModelFactory(viewModelFactory, this)
    }

    private val binding: PopularClassicCybergamesFragmentBinding by viewBinding(
        PopularClassicCybergamesFragmentBinding::bind
    )

    private val itemClickListener = ItemClickListener { item ->
        viewModel.onItemClick(item)
    }

    private val contentDelegate = PopularClassicCyberGamesContentFragmentDelegate()
    /**
     * Built once on first access and kept for the fragment's lifetime, so a recreated view gets
     * the same adapter instance. The view model is passed both as an object and as the
     * handleDisciplineClick reference.
     */
    private val cyberGamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PopularClassicCyberGamesAdapter(
            itemClickListener,
            gameCardCommonAdapterDelegates,
            viewModel,
            viewModel::handleDisciplineClick,
        )
    }

    override val isToolbarVisible: Boolean = true

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Starting with the shimmer hidden matters because showContent checks the shimmer's
        // visibility to decide whether to hide it after submitting items.
        hideShimmer()

        contentDelegate.setup(binding.recyclerView, cyberGamesAdapter)
        gameCardFragmentDelegate.setup(this, viewModel, AnalyticsEventModel.EntryPointType.Unknown())
    }

    override fun inject() {
        // The factory is looked up in the application's registry of component factories
        val componentProvider = requireActivity().application as? ComponentProvider
        // Every failure path reaches error(), which throws IllegalStateException. This happens if
        // the application is not a ComponentProvider, if it has no entry for the component class,
        // or if the entry is not a PopularClassicCyberGamesComponent.
        if (componentProvider != null) {
            val componentFactory = componentProvider.componentFactories()[PopularClassicCyberGamesComponent::class.java]
                ?.get() as? PopularClassicCyberGamesComponent
            if (componentFactory != null) {
                componentFactory.create().inject(this)
                return
            }
        }
        error("Cannot create dependency ${PopularClassicCyberGamesComponent::class.java}")
    }

    override fun observeData() {
        val screenState = viewModel.screenState()
        val lifecycleOwner = viewLifecycleOwner
        // The job runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed. flowWithLifecycle stops collecting below RESUMED and restarts on resume, so
        // no state is rendered while the screen is paused.
        lifecycleOwner.lifecycleScope.launch {
            screenState
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect { handleScreenUiState(it) }
        }
    }

    override fun scrollToTop() {
        binding.recyclerView.scrollRecyclerToPosition(0)
    }

    override fun canScrollUp(): Boolean {
        return binding.recyclerView.canRecyclerScrollUp()
    }

    override fun onDestroyView() {
        // Releasing before super keeps the binding's recycler view reachable.
        contentDelegate.release(binding.recyclerView)
        super.onDestroyView()
    }

    private fun handleScreenUiState(state: ScreenUiState) {
        when (state) {
            is ScreenUiState.Content -> showContent(state.items)
            is ScreenUiState.LottieEmptyState -> showLottieEmptyState(state.lottieConfig)
            is ScreenUiState.LottieEmpty -> showLottieEmpty(state.lottieConfig)
            is ScreenUiState.Shimmer -> showShimmer(state.showShimmers)
        }
    }

    private fun hideShimmer() {
        binding.shimmer.root.apply {
            stopShimmer()
            isVisible = false
        }
    }

    private fun showContent(items: List<AdapterItem>) {
        binding.lottieEmptyView.isVisible = false
        // While the shimmer is showing, it is hidden only from the callback given to submitItems,
        // so it stays up until that callback runs. If it is already hidden, no callback is needed.
        if (binding.shimmer.root.isVisible) {
            contentDelegate.submitItems(items) { hideShimmer() }
        } else {
            contentDelegate.submitItems(items)
        }
    }

    private fun showLottieEmptyState(lottieConfig: LottieErrorConfig) {
        hideShimmer()
        // An empty list is submitted so that no earlier items remain behind the empty view.
        contentDelegate.submitItems(emptyList())
        binding.lottieEmptyView.configure(lottieConfig)
        binding.lottieEmptyView.isVisible = true
    }

    private fun showLottieEmpty(lottieConfig: LottieErrorConfig) {
        hideShimmer()
        contentDelegate.submitItems(emptyList())
        binding.lottieEmptyView.configure(lottieConfig)
        binding.lottieEmptyView.isVisible = true
    }

    /**
     * With true, the list is cleared, the empty view is hidden and the shimmer starts. With false,
     * only the shimmer is hidden, and the current items and empty view stay as they are.
     */
    private fun showShimmer(showShimmers: Boolean) {
        if (showShimmers) {
            contentDelegate.submitItems(emptyList())
            binding.shimmer.root.apply {
                isVisible = true
                startShimmer()
            }
            binding.lottieEmptyView.isVisible = false
        } else {
            hideShimmer()
        }
    }

    companion object {

        /**
         * Returns the simple class name, "PopularClassicCyberGamesFragment".
         */
        fun getTag(): String = PopularClassicCyberGamesFragment::class.java.simpleName

        fun newInstance() = PopularClassicCyberGamesFragment()
    }
}
