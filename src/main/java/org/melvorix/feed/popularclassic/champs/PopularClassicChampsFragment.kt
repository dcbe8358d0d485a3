/*
 * Shows a list of championships in a RecyclerView, driven by two view-model flows. One flow
 * carries screen state, which switches between a shimmer placeholder, the item list and a Lottie
 * empty or error view; the other carries one-off actions shown as snackbars. The screen type comes
 * from the fragment arguments and goes, with the router, into the component factory, which
 * supplies the view-model factory and injects the snackbar manager. A background decoration draws
 * grouped backgrounds and is given each new item list so it matches the adapter.
 */
package org.melvorix.feed.popularclassic.champs

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import champsdi.PopularClassicChampsComponentFactory
import champsitems.ChampsHeaderItem
import champsitems.ChampsItem
import ak.ColorCompat
import di.ComponentProvider
import injection.fragmentRouter
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.feed.impl.R
import org.melvorix.feed.impl.databinding.FragmentPopularClassicChampsBinding
import org.melvorix.feed.presentation.models.PopularClassicChampsScreenType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelSavedStateFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.delegates.ArgumentDelegate
import org.melvorix.uikit.utils.hideShimmer
import org.melvorix.uikit.utils.showShimmer
import uikit.AttrRes
import uikit.DimenRes

internal class PopularClassicChampsFragment : BaseFragment(R.layout.fragment_popular_classic_champs) {

    /**
     * Set only by fragmentComponent.inject in onInject, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var snackbarManager: SnackbarManager

    // Resolves the component factory registered in the application and builds the screen component.
    private val fragmentComponent by lazy(LazyThreadSafetyMode.NONE) {
        // A missing provider, a missing map entry or a factory of another type all fall through to
        // the exception below.
        val componentProvider = requireActivity().application as? ComponentProvider
        val componentFactory = componentProvider?.dependencies?.get(PopularClassicChampsComponentFactory::class.java)?.get()
        (componentFactory as? PopularClassicChampsComponentFactory)?.create(screenType, fragmentRouter(this))
            ?: throw IllegalStateException("Cannot create dependency ${PopularClassicChampsComponentFactory::class.java}")
    }

    override val isBackEnabled: Boolean = true

    private val viewBinding by viewBinding(FragmentPopularClassicChampsBinding::bind)

    /**
     * The view-model factory is built on first access, which builds fragmentComponent and so reads
     * screenType from the arguments.
     */
    private val viewModel: PopularClassicChampsViewModel by viewModels {
        ViewModelSavedStateFactory(fragmentComponent.viewModelFactory(), this)
    }

    /**
     * The adapter is created lazily and lives as long as the fragment, not the view, which is why
     * onDestroyView detaches it from the RecyclerView.
     */
    private val recyclerAdapter: PopularClassicChampsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PopularClassicChampsAdapter(viewModel = viewModel)
    }

    /**
     * Stored in the fragment arguments under SCREEN_TYPE_KEY, so it is restored with them after
     * recreation; newInstance writes it.
     */
    private var screenType: PopularClassicChampsScreenType by ArgumentDelegate("SCREEN_TYPE_KEY")

    /**
     * Kept so showItems can pass each new list to it; it stays null until setupItemDecorations
     * runs.
     */
    private var backgroundDecoration: PopularClassicBackgroundDecoration? = null

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The placeholder starts hidden and appears only on a Loading state with isLoading true.
        hideShimmerPlaceholder()
        setupRecyclerView()
    }

    override fun onInject() {
        super.onInject()
        fragmentComponent.inject(fragment = this)
    }

    override fun onObserveData() {
        // Screen state is collected only while the view is at least RESUMED; collection stops when
        // it drops below that and restarts on the next resume.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.screenUiState
                .flowWithLifecycle(lifecycle = viewLifecycleOwner.lifecycle, minActiveState = Lifecycle.State.RESUMED)
                .collect { state -> handleScreenUiState(screenUiState = state) }
        }
        // Actions are collected from STARTED, so messages can appear while the screen is visible
        // but not resumed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actionUiState
                .flowWithLifecycle(lifecycle = viewLifecycleOwner.lifecycle, minActiveState = Lifecycle.State.STARTED)
                .collect { action -> handleActionUiState(actionUiState = action) }
        }
    }

    private fun setupRecyclerView() {
        viewBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Tells the RecyclerView that adapter changes never change its own size, so it can
            // skip a full relayout.
            setHasFixedSize(true)
            adapter = recyclerAdapter
            setupItemDecorations(this)
        }
    }

    private fun setupItemDecorations(recyclerView: RecyclerView) {
        val context = recyclerView.context

        // These pixel sizes feed both decorations: space_4 pads inside a group, and space_8
        // separates groups and sits above headers.
        val spaceHeader = context.resources.getDimensionPixelSize(DimenRes.space_4)
        val spaceBottom = context.resources.getDimensionPixelSize(DimenRes.space_8)
        val spaceItemGap = context.resources.getDimensionPixelSize(DimenRes.space_0)
        // Tablets get the larger outer space at the top and bottom of the list.
        val topSpace = context.resources.getDimensionPixelOffset(
            if (AndroidUtilities.isTablet(context)) DimenRes.space_32 else DimenRes.space_8
        )
        val cornerRadius = context.resources.getDimensionPixelSize(DimenRes.corner_radius_20).toFloat()

        // Adds the outer vertical spacing with the tablet-dependent value for top and bottom and a
        // space_0 left gap.
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                paddingStart = spaceItemGap,
                paddingTop = topSpace,
                paddingBottom = topSpace,
                orientation = RecyclerView.VERTICAL
            )
        )

        val backgroundColor = ColorCompat.getThemeColor(context, AttrRes.uikitGroupBackground)

        // Headers are recognised as ChampsHeaderItem and rows as ChampsItem. A header gets space_8
        // above and space_4 below, each row gets space_4 on both sides, and groups are separated
        // by space_8.
        val decoration = PopularClassicBackgroundDecoration(
            backgroundColor = backgroundColor,
            cornerRadius = cornerRadius,
            headerTopSpace = spaceBottom,
            headerBottomSpace = spaceHeader,
            itemTopSpace = spaceHeader,
            itemBottomSpace = spaceHeader,
            groupSpace = spaceBottom,
            headerPredicate = { adapterItem -> adapterItem is ChampsHeaderItem },
            itemPredicate = { adapterItem -> adapterItem is ChampsItem }
        )

        recyclerView.addItemDecoration(decoration)
        backgroundDecoration = decoration
    }

    private fun showLoading(isLoading: Boolean) {
        val shimmerRoot = viewBinding.shimmer.root

        // Loading clears the list and hides any empty view, so only the shimmer is visible.
        if (isLoading) {
            shimmerRoot.isVisible = true
            shimmerRoot.showShimmer()
            viewBinding.lottieEmptyView.isVisible = false
            recyclerAdapter.setItems(items = emptyList())
        } else {
            hideShimmerPlaceholder()
        }
    }

    private fun showItems(items: List<AdapterItem>) {
        viewBinding.lottieEmptyView.isVisible = false

        // While the shimmer is visible, the list is submitted with a commit callback so the
        // placeholder stays until the new items are in place. Otherwise the items are set
        // directly.
        if (viewBinding.shimmer.root.isVisible) {
            recyclerAdapter.submitItems(
                adapterItems = items,
                commitCallback = {
                    hideShimmerPlaceholder()
                }
            )
        } else {
            recyclerAdapter.setItems(items = items)
        }

        // Keeps the decoration's copy of the items in step with the adapter, so backgrounds are
        // drawn for the current groups.
        backgroundDecoration?.updateItems(newItems = items)
    }

    /**
     * Hides the shimmer and empties the list before showing the configured Lottie view.
     */
    private fun showEmptyState(lottieConfig: LottieErrorConfig) {
        hideShimmerPlaceholder()
        recyclerAdapter.setItems(items = emptyList())
        viewBinding.lottieEmptyView.setConfig(lottieConfig)
        viewBinding.lottieEmptyView.isVisible = true
    }

    private fun showLottieEmptyState(lottieConfig: LottieErrorConfig) {
        hideShimmerPlaceholder()
        recyclerAdapter.setItems(items = emptyList())
        viewBinding.lottieEmptyView.setConfig(lottieConfig)
        viewBinding.lottieEmptyView.isVisible = true
    }

    private fun showSnackbarMessage(messageId: Int) {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.SnackBarTypeThree,
                title = getString(messageId)
            ),
            fragment = this
        )
    }

    private fun handleActionUiState(actionUiState: PopularClassicChampsViewModel.ActionUiState) {
        when (actionUiState) {
            is PopularClassicChampsViewModel.ActionUiState.ShowMessage -> {
                showSnackbarMessage(messageId = actionUiState.messageId)
            }
        }
    }

    /**
     * Each state leads to exactly one show method. For example, Loading with isLoading false only
     * hides the shimmer and leaves the current list untouched.
     */
    private fun handleScreenUiState(screenUiState: PopularClassicChampsViewModel.ScreenUiState) {
        when (screenUiState) {
            is PopularClassicChampsViewModel.ScreenUiState.Items -> {
                showItems(items = screenUiState.items)
            }

            is PopularClassicChampsViewModel.ScreenUiState.LottieError -> {
                showLottieEmptyState(lottieConfig = screenUiState.config)
            }

            is PopularClassicChampsViewModel.ScreenUiState.LottieEmpty -> {
                showEmptyState(lottieConfig = screenUiState.config)
            }

            is PopularClassicChampsViewModel.ScreenUiState.Loading -> {
                showLoading(isLoading = screenUiState.isLoading)
            }
        }
    }

    private fun hideShimmerPlaceholder() {
        val shimmerRoot = viewBinding.shimmer.root
        // The shimmer animation is stopped before the view is hidden.
        shimmerRoot.hideShimmer()
        shimmerRoot.isVisible = false
    }

    override fun onDestroyView() {
        // The adapter outlives the view through its lazy property, so it is detached here to keep
        // the destroyed RecyclerView from staying reachable through it.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Goes through the argument delegate, so screenType is stored in the arguments before the
         * fragment is attached.
         */
        fun newInstance(screenType: PopularClassicChampsScreenType) = PopularClassicChampsFragment().apply {
            this.screenType = screenType
        }
         /**
          * Holds the simple class name, "PopularClassicChampsFragment".
          */
         val TAG = PopularClassicChampsFragment::class.java.simpleName
    }
}
