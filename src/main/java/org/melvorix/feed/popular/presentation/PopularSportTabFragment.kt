/*
 * Shows a popular-sport tab as a scrolling list fed by a view model and swaps between that list
 * and an empty-state view. A dependency component is pulled lazily from the application's factory
 * map and supplies the image manager, router, analytics, screen tracker and view model factory.
 * onInitView wires the adapter and starts tracking, and onObserveData collects UI state only while
 * resumed and one-off events while started. The view model is also the adapter's callback target,
 * so taps in the list go straight to it.
 */
package org.melvorix.feed.popular.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.savedstate.SavedStateRegistryOwner
import di.ComponentProvider
import injection.fragmentRouter
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.feed.impl.R
import org.melvorix.feed.impl.databinding.FragmentPopularSportTabBinding
import org.melvorix.make_bet.impl.presentation.fragment.MakeBetBottomSheetDialog
import org.melvorix.make_bet.impl.presentation.viewmodel.MakeBetArgs
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.ScrollableTabFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.recycler.isScrolledToTop
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import popularsport.PopularSportTabComponent
import popularsport.PopularSportTabComponentFactory

internal class PopularSportTabFragment : BaseFragment(R.layout.fragment_popular_sport_tab), ScrollableTabFragment {

    /**
     * Used only to show the ShowMessage events collected in onObserveData.
     */
    @Inject
    lateinit var snackbarManager: SnackbarManager

    override val allowBack = true

    override fun inject() = component.inject(this)

    private val binding: FragmentPopularSportTabBinding by viewBinding(FragmentPopularSportTabBinding::bind)
    /**
     * Built on first use without synchronization, so it must be read from one thread. It throws
     * IllegalStateException when the application is not a ComponentProvider or holds no matching
     * factory. The fragment's simple class name goes to create as its second argument.
     */
    private val component: PopularSportTabComponent by lazy(LazyThreadSafetyMode.NONE) {
        // The application keeps the component factories keyed by their class
        val componentProvider = requireActivity().application as? ComponentProvider
        if (componentProvider != null) {
            val componentFactory = componentProvider.componentFactories()[PopularSportTabComponentFactory::class.java]
                ?.get() as? PopularSportTabComponentFactory
            if (componentFactory != null) {
                return@lazy componentFactory.create(fragmentRouter(this), this::class.java.simpleName)
            }
        }
        error("Cannot create dependency " + PopularSportTabComponentFactory::class.java)
    }
    /**
     * Created once per fragment instance and kept across view recreations. Its first use also
     * builds the component and the view model.
     */
    private val recyclerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PopularSportTabAdapter(
            gameCardCallback = viewModel,
            favoriteCallback = viewModel,
            imageManager = component.imageManager,
            gameUiTransformationCallback = viewModel,
            onHeaderClick = viewModel::onClickHeader,
            imageChampsRegistry = component.router,
            onClickAddExpressEventsToCoupon = viewModel::onAddExpressEventsToCouponClick,
            onTabSelected = { sportId, title -> viewModel.onTabSelected(sportId, title) },
            screenName = this::class.java.simpleName,
            onBetClick = { event, bet ->
                MakeBetBottomSheetDialog.show(childFragmentManager, MakeBetArgs(event.id, event.team1, event.team2, bet.name, bet.coef))
            },
        )
    }

    /**
     * Scoped to this fragment's own ViewModelStore, so it outlives view recreation but not the
     * fragment. The factory wraps the component's factory with this fragment's saved-state
     * registry, so first access also builds the component.
     */
    private val viewModel: PopularSportTabViewModel by run {
        val ownerDelegate = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) { this }
        createViewModelLazy(
            viewModelClass = PopularSportTabViewModel::class,
            storeProducer = { ownerDelegate.value.viewModelStore },
            extrasProducer = {
                (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            factoryProducer = {
                SavedStateViewModelFactory(component.viewModelFactory, this as SavedStateRegistryOwner)
            },
        )
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        // The view model is passed as the dismiss listener for the entry-point tracking.
        component.analytics.trackEntryPoint(
            screen = this,
            dismissListener = viewModel,
            entryPoint = AnalyticsEventModel.EntryPointType.PopularNewSportScreen(),
        )

        binding.recycler.apply {
            // Keeps up to ten off-screen rows ready for reuse without rebinding. Turning off item
            // animations makes whole-list replacements appear without change animations.
            setItemViewCacheSize(10)
            itemAnimator = null
            addItemDecoration(PopularSportDecorator())
            adapter = recyclerAdapter
        }

        component.screenTracker.trackScreen(this, viewModel)
    }

    override fun onObserveData() {
        super.onObserveData()

        val uiStateFlow = viewModel.uiStateFlow()
        val stateLifecycleOwner = viewLifecycleOwner
        // Collection stops at pause and starts again on each resume, so the list updates only
        // while the tab is in the foreground.
        stateLifecycleOwner.lifecycleScope.launch {
            uiStateFlow
                .flowWithLifecycle(stateLifecycleOwner.lifecycle, minActiveState = Lifecycle.State.RESUMED)
                .collect { uiState -> onSportTabUiState(uiState) }
        }

        val uiEventFlow = viewModel.uiEventFlow()
        val eventLifecycleOwner = viewLifecycleOwner
        // STARTED lets messages still show while the screen is visible but paused. Any event other
        // than ShowMessage is ignored.
        eventLifecycleOwner.lifecycleScope.launch {
            uiEventFlow
                .flowWithLifecycle(eventLifecycleOwner.lifecycle, minActiveState = Lifecycle.State.STARTED)
                .collect { event ->
                    if (event is PopularSportTabViewModel.UiEvent.ShowMessage) {
                        snackbarManager.show(
                            SnackbarModel(SnackBarType.SnackBarTypeThree, event.message),
                            this@PopularSportTabFragment,
                        )
                    }
                }
        }
    }

    override fun scrollToTop() {
        with(binding.recycler) {
            // Jumping to position 3 first caps the smooth scroll at three rows, however far down
            // the list is. For example, from row 200 the list snaps to row 3 and then glides to
            // row 0. Posting defers the smooth scroll until after the jump's layout pass.
            scrollToPosition(3)
            post { smoothScrollToPosition(0) }
        }
    }

    override fun isRecyclerAtTop(): Boolean {
        return binding.recycler.isScrolledToTop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the long-lived adapter so it does not stay attached to a destroyed
        // RecyclerView.
        binding.recycler.adapter = null
    }

    /**
     * Content and Refreshed both show the list with new items, and Error and Failure both show the
     * configured empty view. Loading changes nothing, so whatever was on screen stays visible.
     */
    private fun onSportTabUiState(state: PopularSportTabViewModel.PopularSportTabUiState) {
        when (state) {
            is PopularSportTabViewModel.PopularSportTabUiState.Content -> {
                recyclerAdapter.setItems(state.items)
                binding.lottieEmptyView.isVisible = false
                binding.recycler.isVisible = true
            }

            is PopularSportTabViewModel.PopularSportTabUiState.Error -> {
                binding.lottieEmptyView.configure(state.message)
                binding.recycler.isVisible = false
                binding.lottieEmptyView.isVisible = true
            }

            PopularSportTabViewModel.PopularSportTabUiState.Loading -> {}

            is PopularSportTabViewModel.PopularSportTabUiState.Refreshed -> {
                recyclerAdapter.setItems(state.items)
                binding.recycler.isVisible = true
                binding.lottieEmptyView.isVisible = false
            }

            is PopularSportTabViewModel.PopularSportTabUiState.Failure -> {
                binding.lottieEmptyView.configure(state.message)
                binding.recycler.isVisible = false
                binding.lottieEmptyView.isVisible = true
            }

        }
    }

    companion object {
        /**
         * Takes no arguments, so the tab needs no bundle to start.
         */
        fun newInstance(): Fragment = PopularSportTabFragment()
    }
}
