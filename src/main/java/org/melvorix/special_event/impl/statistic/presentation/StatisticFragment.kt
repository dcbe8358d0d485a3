/*
 * Shows a special event's statistics inside a host screen, switching among a shimmer placeholder,
 * a list of items and an empty-state animation according to the view model's UI state.
 * Dependencies come from the application's component registry in inject. The view model is built
 * from the injected factory and is also handed to the statistic adapter in most of its slots. View
 * model state and one-shot events are collected only while the view is at least STARTED. Results
 * go back to the host as fragment results for header scrolling, retrying requests and opening the
 * schedule tab, and onStart and onStop are reported to the view model.
 */
package org.melvorix.special_event.impl.statistic.presentation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import arguments.IntArgument
import arguments.StringArgument
import commonresources.StringResources
import di.ComponentFactory
import di.ComponentProvider
import di.findHostFragment
import di.findRouter
import gamecard.GameCardCommonAdapterDelegate
import gamecard.GameCardFragmentDelegate
import javax.inject.Inject
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.databinding.FragmentStatisticBinding
import org.melvorix.special_event.impl.utils.recyclerview.ScrollDefinesLinearLayoutManager
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.utils.showMessage
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.ItemsAdapter
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer
import providers.DependencyProvider
import resultgamecard.ResultGameCardAdapterDelegates
import resultgamecard.ResultGameCardFragmentDelegate
import screennames.StatisticScreenNames
import statisticadapter.StatisticAdapter
import statisticadapter.StatisticItemDecoration
import statisticdi.StatisticComponentFactory
import statisticdi.StatisticViewModelFactory
import uiresources.DimenRes

class StatisticFragment : BaseFragment(R.layout.fragment_statistic) {

    private val viewBinding: FragmentStatisticBinding by viewBinding(
        FragmentStatisticBinding::bind
    )

    /**
     * Stored as a bundle argument, set only through newInstance; read in inject for the component
     * and screen name and in initAnalytics for the entry point.
     */
    private var eventId: Int by IntArgument("SPECIAL_EVENT_EVENT_ID_BUNDLE_KEY")

    private var specialEventTitle: String by StringArgument("SPECIAL_EVENT_TITLE_BUNDLE_KEY")

    @Inject
    lateinit var viewModelFactory: StatisticViewModelFactory

    /**
     * Created lazily on first access, and its factory reads the lateinit viewModelFactory, so the
     * view model must not be touched before inject has run.
     */
    private val viewModel: StatisticViewModel by viewModels {
        SavedStateViewModelFactory(viewModelFactory, this)
    }

    @Inject
    lateinit var gameCardCommonAdapterDelegate: GameCardCommonAdapterDelegate

    @Inject
    lateinit var resultGameCardAdapterDelegates: ResultGameCardAdapterDelegates

    @Inject
    lateinit var gameCardFragmentDelegate: GameCardFragmentDelegate

    @Inject
    lateinit var resultGameCardFragmentDelegate: ResultGameCardFragmentDelegate

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Passed into the statistic adapter, which is built around this instance.
     */
    private val recyclerAdapter = ItemsAdapter()

    /**
     * Lazy because it needs the injected delegates and the view model, which exist only after
     * injection. It lives as long as the fragment, not the view, so the same instance is
     * reattached whenever the view is recreated. The view model fills every slot except the two
     * delegates and the items adapter.
     */
    private val statisticAdapter by lazy {
        StatisticAdapter(
            gameCardCommonAdapterDelegate,
            viewModel,
            recyclerAdapter,
            resultGameCardAdapterDelegates,
            viewModel,
            viewModel,
        )
    }

    override val isStatisticEnabled: Boolean
        get() = true

    override fun onInitListeners() = Unit

    /**
     * The recycler is set up before the analytics delegates are attached.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        initStatisticRecycler()
        initAnalytics()
    }

    // Resolves the statistic component factory from the application's dependencies and injects this fragment.
    override fun inject() {
        super.inject()
        val app = requireActivity().application
        // If the application is not a ComponentProvider, or the registry entry is missing or is
        // not a StatisticComponentFactory, control falls through to the exception.
        if (app is ComponentProvider) {
            val dependencyProvider =
                (app.componentDependencies()[StatisticComponentFactory::class.java] as DependencyProvider<ComponentFactory>?)?.get()
            if (dependencyProvider is StatisticComponentFactory) {
                // Screen params combine the event id with the host fragment's tag, so the same
                // event opened under different hosts gets a different screen name.
                dependencyProvider.create(
                    findRouter(),
                    eventId,
                    specialEventTitle,
                    TAG,
                    StatisticScreenNames.buildScreenParams(
                        StatisticScreenNames.buildScreenName(
                            eventId,
                            findHostFragment().tag
                        ),
                        requireActivity().application
                    )
                ).inject(
                    this
                )
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${StatisticComponentFactory::class.java}")
    }

    override fun onObserveData() {
        super.onObserveData()
        // Both flows are collected against the view lifecycle, so collection pauses below STARTED
        // and ends when the view is destroyed.
        viewModel.observeUiState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::onHandleStatisticUiState)
        viewModel.observeEvents().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::onHandleStatisticEvent)
    }

    override fun onInitLoaders() = Unit

    /**
     * Called by the layout manager with whether the list can scroll. It turns the list's nested
     * scrolling on or off and sends the same flag to the host as a fragment result.
     */
    private fun checkAndUpdateIfNeedScreenScrollAbility(isScrollAvailable: Boolean) {
        viewBinding.statisticRv.isNestedScrollingEnabled = isScrollAvailable
        setFragmentResult("REQUEST_KEY_HEADER_SCROLL_STATE_CHANGE", bundleOf("BUNDLE_KEY_HEADER_SCROLL_STATE_CHANGE" to isScrollAvailable))
    }

    /**
     * Each of the three show methods makes one of shimmer, empty view and list visible and hides
     * the other two. For example, going from Loading to Content hides the shimmer and also stops
     * its animation.
     */
    private fun showContent(items: List<AdapterItem>) {
        with(viewBinding) {
            lottieEmptyView.isVisible = false
            with(shimmerContainer) {
                root.isVisible = false
                root.stopShimmer()
            }
            statisticAdapter.setItems(items)
            statisticRv.isVisible = true
        }
    }

    /**
     * The empty view is configured before it is made visible, so it never appears with a stale
     * config.
     */
    private fun showLottieEmpty(lottieConfig: LottieErrorConfig) {
        with(viewBinding) {
            with(shimmerContainer) {
                root.isVisible = false
                root.stopShimmer()
            }
            lottieEmptyView.configure(lottieConfig)
            lottieEmptyView.isVisible = true
            statisticRv.isVisible = false
        }
    }

    /**
     * The shimmer is started here and stopped by either of the other two show methods.
     */
    private fun showShimmer() {
        with(viewBinding) {
            with(shimmerContainer) {
                root.isVisible = true
                root.startShimmer()
            }
            statisticRv.isVisible = false
            lottieEmptyView.isVisible = false
        }
    }

    private fun initStatisticRecycler() {
        with(viewBinding) {
            statisticRv.apply {
                // A vertical, non-reversed layout manager that also reports scroll ability to
                // checkAndUpdateIfNeedScreenScrollAbility.
                layoutManager = ScrollDefinesLinearLayoutManager(
                    requireContext(),
                    RecyclerView.VERTICAL,
                    false
                ).apply {
                    setScrollAbilityListener(::checkAndUpdateIfNeedScreenScrollAbility)
                }
                // Pixel sizes are read from dimension resources, so they follow the device
                // density.
                val horizontalMargin = resources.getDimensionPixelSize(DimenRes.medium_horizontal_margin_dynamic)
                val verticalSpace = resources.getDimensionPixelSize(DimenRes.space_8)
                addItemDecoration(
                    StatisticItemDecoration(
                        horizontalMargin,
                        verticalSpace,
                    )
                )
                // The adapter is set after the layout manager and decoration are in place.
                adapter = statisticAdapter
            }
        }
    }

    private fun initAnalytics() {
        // Game card clicks are tied to the view model and tagged with the statistic-screen entry
        // point for this event id.
        gameCardFragmentDelegate.setup(
            this,
            viewModel,
            AnalyticsEventModel.EntryPointType.SpecialEventScreenSection.SportGamesEntryPoint.StatisticScreen(
                eventId
            )
        )
        resultGameCardFragmentDelegate.setup(
            this,
            viewModel
        )
    }

    private fun showAccessDeniedSnackbar() {
        snackbarManager.show(
            SnackbarModel(
                SnackBarType.SnackBarTypeThree,
                getString(StringResources.access_denied_with_bonus_currency_message)
            ),
            this,
        )
    }

    /**
     * None returns at once without acknowledging. Every other event is handled first and then
     * acknowledged through onEventHandled.
     */
    private fun onHandleStatisticEvent(uiEvent: StatisticEvent) {
        when (uiEvent) {
            StatisticEvent.None -> return
            is StatisticEvent.ShowMessage -> {
                requireContext().showMessage(uiEvent.message)
            }
            StatisticEvent.ShowAccessDenied -> {
                showAccessDeniedSnackbar()
            }
            StatisticEvent.RetryRequests -> {
                // The same string serves as both the request key and the bundle key.
                setFragmentResult("REQUEST_KEY_RETRY_SPECIAL_EVENT_REQUESTS", bundleOf("REQUEST_KEY_RETRY_SPECIAL_EVENT_REQUESTS" to true))
            }
            // Carries no payload: the request key alone tells the host to switch tabs.
            StatisticEvent.OpenScheduleTab -> {
                setFragmentResult(
                    "REQUEST_KEY_OPEN_SCHEDULE_TAB",
                    Bundle.EMPTY
                )
            }
        }
        viewModel.onEventHandled()
    }

    private fun onHandleStatisticUiState(uiState: StatisticUiState) {
        when (uiState) {
            StatisticUiState.Loading -> {
                showShimmer()
            }
            is StatisticUiState.Content -> {
                showContent(items = uiState.items)
            }
            is StatisticUiState.Empty -> {
                showLottieEmpty(lottieConfig = uiState.lottieConfig)
            }
        }
    }

    /**
     * Detaches the adapter before the view goes away, because the lazy adapter outlives the view
     * and would otherwise keep a reference to the destroyed RecyclerView.
     */
    override fun onDestroyView() {
        viewBinding.statisticRv.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Called after super, so the view model learns of the start only once the fragment itself
        // has started.
        viewModel.onScreenStarted()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onScreenStopped()
    }

    companion object {
        /**
         * The simple class name, passed to the component factory in inject.
         */
        val TAG: String = StatisticFragment::class.java.simpleName

        /**
         * Arguments are written onto the new instance before it is attached, so inject and
         * onInitView can read them.
         */
        fun newInstance(
            eventId: Int,
            specialEventTitle: String
        ) = StatisticFragment().apply {
            this.eventId = eventId
            this.specialEventTitle = specialEventTitle
        }
    }

}
