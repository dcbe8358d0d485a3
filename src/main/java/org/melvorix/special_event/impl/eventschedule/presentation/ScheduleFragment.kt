/*
 * Shows a special event's schedule as a calendar, a horizontal row of sport filters and a vertical
 * list of schedule items, with a shimmer while loading and a lottie view on error. The event id
 * and title are kept in the fragment's arguments and feed a lazily built DI component, which
 * supplies the injected delegates and the view model's factory. onObserveData collects three
 * view-model flows (one-shot events, screen state and filter state) and routes each to a render
 * method that switches which views are visible. Requests for the parent (retry, opening the
 * statistic tab, header scroll state) go out through setFragmentResult.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import commonres.CommonDimens
import commonres.CommonStrings
import delegates.BundleInt
import delegates.BundleString
import di.HasComponentDependencies
import di.findHostFragment
import di.findRouter
import eventres.EventLayouts
import gamecard.GameCardCommonAdapterDelegate
import gamecard.GameCardFragmentDelegate
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.special_event.impl.databinding.FragmentEventScheduleBinding
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleUiState.ScheduleFilterWrapper
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleUiState.Error
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleUiState.Loading
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleEvent.AccessDenied
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleEvent.Empty
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleEvent.RetryRequests
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleEvent.ScrollToTop
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleEvent.ShowMessage
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.filter.SportFilterAdapter
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.header.ScheduleHeaderUiModel
import org.melvorix.special_event.impl.main.presentation.SpecialEventMainFragment
import org.melvorix.special_event.impl.utils.recyclerview.ScrollDefinesLinearLayoutManager
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.showMessage
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.ItemSmoothScroller
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecorationBias
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ScreenViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer
import resultgamecard.ResultGameCardAdapterDelegates
import resultgamecard.ResultGameCardFragmentDelegate
import scheduleadapter.ScheduleAdapter
import scheduledi.ScheduleComponent
import scheduledi.ScheduleComponentFactory
import specialeventdi.SpecialEventComponentHolder
import uikitres.UiKitDimens

class ScheduleFragment :
    BaseFragment(EventLayouts.fragment_event_schedule),
    SpecialEventMainFragment.ScrollRangeListener {

    /**
     * Stored through the BundleInt delegate under this key; newInstance sets it, and the component
     * and the analytics entry point read it.
     */
    private var specialEventId: Int by BundleInt("SPECIAL_EVENT_ID_BUNDLE_KEY")
    private var specialEventTitle: String by BundleString("SPECIAL_EVENT_TITLE_BUNDLE_KEY")
    private val viewBinding: FragmentEventScheduleBinding by viewBinding(FragmentEventScheduleBinding::bind)

    /**
     * Built on first access without synchronization, so it must only be touched from the main
     * thread; inject() and the view-model factory both trigger it. error() throws if the
     * application does not implement HasComponentDependencies or has no ScheduleComponentFactory
     * registered. The shared special-event component is fetched by a key made from specialEventId
     * and the host fragment's tag, so this screen gets the component that belongs to that event
     * and host.
     */
    private val component: ScheduleComponent by lazy(LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        // The component factory is looked up among the dependencies the application provides
        val componentFactory = (application as? HasComponentDependencies)
            ?.dependencies
            ?.get(ScheduleComponentFactory::class.java)
            ?.get() as? ScheduleComponentFactory
            ?: error("Cannot create dependency ${ScheduleComponentFactory::class.java}")
        componentFactory.create(
            findRouter(this),
            specialEventId,
            javaClass.simpleName,
            SpecialEventComponentHolder.getComponent(
                SpecialEventComponentHolder.componentKey(specialEventId, findHostFragment(this).tag),
                requireActivity().application
            ),
            specialEventTitle
        )
    }

    /**
     * Scoped to this fragment, not the activity. The factory wraps the component's factory, so
     * reading viewModel first also builds the component.
     */
    private val viewModel: ScheduleViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            ScreenViewModelFactory(
                component.viewModelFactory(),
                this
            )
        }
    )

    /**
     * These fields are filled by component.inject in inject (on attach) and must not be read before
     * that call.
     */
    @Inject
    lateinit var gameCardCommonAdapterDelegate: GameCardCommonAdapterDelegate

    @Inject
    lateinit var gameCardFragmentDelegate: GameCardFragmentDelegate

    @Inject
    lateinit var resultGameCardFragmentDelegate: ResultGameCardFragmentDelegate

    @Inject
    lateinit var resultGameCardAdapterDelegates: ResultGameCardAdapterDelegates

    @Inject
    lateinit var lottieConfigurator: LottieConfigurator

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Only written by setScrollRange.
     */
    private var currentRange: Int = 0

    /**
     * Constant, so isScrollAvailable() always reports true to the parent. The list's real scroll
     * ability goes up separately through REQUEST_KEY_HEADER_SCROLL_STATE_CHANGE.
     */
    private val isScrollAvailable = true

    /**
     * The view model fills four of the adapter's listener parameters. The team-filter and
     * tournament-grid callbacks forward to it. The third callback only sends an empty
     * REQUEST_KEY_OPEN_STATISTIC_TAB result for the parent to act on.
     */
    private val eventScheduleAdapter: ScheduleAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ScheduleAdapter(
            gameCardCommonAdapterDelegate,
            viewModel,
            resultGameCardAdapterDelegates,
            viewModel,
            viewModel,
            { viewModel.onTeamFilterClick() },
            { viewModel.onTournamentGridClick() },
            { setFragmentResult("REQUEST_KEY_OPEN_STATISTIC_TAB", bundleOf()) },
            viewModel,
        )
    }
    /**
     * Filter chip clicks go straight to viewModel.onFilterClick.
     */
    private val filterAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SportFilterAdapter(viewModel::onFilterClick)
    }

    override fun isScrollAvailable(): Boolean = isScrollAvailable

    override fun onAttachedToScreen() {
    }

    override fun onDetachedFromScreen() {
    }

    /**
     * Reads injected fields, so it must run after inject(). The ScheduleScreen entry point carries
     * specialEventId, which tags game-card analytics with this event.
     */
    private fun initAnalyticsAndDelegates() {
        gameCardFragmentDelegate.setup(
            this,
            viewModel,
            AnalyticsEventModel.EntryPointType.SpecialEventScreenSection.SportGamesEntryPoint
                .ScheduleScreen(specialEventId)
        )

        resultGameCardFragmentDelegate.setup(
            this,
            viewModel
        )
    }

    /**
     * Called by the layout manager's scroll-ability listener. When the list cannot scroll, nested
     * scrolling is switched off and the parent is told through a fragment result whose boolean
     * matches the argument.
     */
    private fun checkAndUpdateIfNeedScreenScrollAbility(hasScrollAvailable: Boolean) {
        viewBinding.eventScheduleRv.setNestedScrollingEnabled(hasScrollAvailable)
        setFragmentResult(
            requestKey = "REQUEST_KEY_HEADER_SCROLL_STATE_CHANGE",
            result = bundleOf("BUNDLE_KEY_HEADER_SCROLL_STATE_CHANGE" to hasScrollAvailable)
        )
    }

    fun initEventScheduleRecycler() = with(viewBinding) {
        // Adds 8dp vertical spacing to every item except ScheduleHeaderUiModel rows.
        eventScheduleRv.addItemDecoration(
            SpacingItemDecoration(
                spacing = eventScheduleRv.context.resources
                    .getDimensionPixelSize(CommonDimens.space_8),
                orientation = RecyclerView.VERTICAL,
                shouldDecorate = { item -> item !is ScheduleHeaderUiModel },
                bias = SpacingItemDecorationBias.ZERO_BIAS
            )
        )
        eventScheduleRv.layoutManager = ScrollDefinesLinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        ).apply {
            setInitialPrefetchItemCount(10)
            // The layout manager reports changes in whether the list can scroll, and this fragment
            // turns them into nested-scroll and header updates.
            setScrollAbilityListener(this@ScheduleFragment::checkAndUpdateIfNeedScreenScrollAbility)
        }
        // With no animator, the full rebinds from notifyDataSetChanged in renderSchedule show
        // without change animations.
        eventScheduleRv.itemAnimator = null
        eventScheduleRv.adapter = eventScheduleAdapter
    }

    /**
     * The adapters outlive the view. Detaching them here, before super, stops them from holding on
     * to the destroyed RecyclerViews.
     */
    override fun onDestroyView() {
        with(viewBinding) {
            eventScheduleRv.adapter = null
            rvSportFilters.adapter = null
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The view model is told when the screen leaves the foreground; onResume pairs with this.
        viewModel.onScreenPaused()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
    }

    fun initSportFiltersRecycler() = with(viewBinding) {
        // Overrides smooth scrolling so that ItemSmoothScroller drives it. A target of NO_POSITION
        // (-1) is ignored, so no scroller starts for a missing selection.
        rvSportFilters.layoutManager = object : LinearLayoutManager(
            rvSportFilters.context,
            RecyclerView.HORIZONTAL,
            false
        ) {
            override fun smoothScrollToPosition(
                recyclerView: RecyclerView,
                state: RecyclerView.State?,
                position: Int
            ) {
                if (position != RecyclerView.NO_POSITION) {
                    startSmoothScroll(
                        ItemSmoothScroller(rvSportFilters.context).apply {
                            targetPosition = position
                        }
                    )
                }
            }
        }
        // Puts 4dp between filter chips and the medium horizontal margin before the first chip and
        // after the last.
        rvSportFilters.addItemDecoration(
            SpacingItemDecoration(
                spacing = rvSportFilters.context.resources
                    .getDimensionPixelSize(CommonDimens.space_4),
                paddingStart = rvSportFilters.resources
                    .getDimensionPixelSize(UiKitDimens.medium_horizontal_margin_dynamic),
                paddingEnd = rvSportFilters.resources
                    .getDimensionPixelSize(UiKitDimens.medium_horizontal_margin_dynamic),
                orientation = RecyclerView.HORIZONTAL,
                bias = SpacingItemDecorationBias.ZERO_BIAS
            )
        )
        rvSportFilters.adapter = filterAdapter
    }

    /**
     * Each event is acted on once and then acknowledged. ShowMessage shows the message from the
     * context, RetryRequests asks the parent to repeat its requests (the request key is also used
     * as the bundle key), ScrollToTop jumps to position 0 without animating, and AccessDenied
     * shows a warning snackbar.
     */
    fun onHandleEventScheduleEvent(event: ScheduleEvent) {
        when (event) {
            is ShowMessage ->
                requireContext().showMessage(event.message)
            // An empty event is left unhandled
            is Empty -> return
            is RetryRequests ->
                setFragmentResult(
                    requestKey = "REQUEST_KEY_RETRY_SPECIAL_EVENT_REQUESTS",
                    result = bundleOf("REQUEST_KEY_RETRY_SPECIAL_EVENT_REQUESTS" to true)
                )
            is ScrollToTop -> viewBinding.eventScheduleRv.scrollToPosition(0)
            // Matched by equality rather than by type, unlike the other branches.
            AccessDenied -> {
                snackbarManager.show(
                    SnackbarModel(
                        SnackBarType.Warning,
                        getString(CommonStrings.access_denied_with_bonus_currency_message)
                    ),
                    this
                )
            }
        }
        // Reached by every branch except Empty, whose early return skips this acknowledgement.
        viewModel.onEventHandled()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun renderSchedule(state: ScheduleFilterWrapper) = with(viewBinding) {
        calendar.selectDate(state.selectedDate)
        calendar.setDateRange(state.startDate, state.endDate)
        emptyContainer.rootContainer.isVisible = false
        eventScheduleAdapter.setItems(state.items) {
            eventScheduleAdapter.notifyDataSetChanged()
        }
        shimmer.root.isVisible = false
        stopShimmer(shimmer.root)
        lottieEmptyView.isVisible = false
        calendar.isVisible = true
        eventScheduleRv.isVisible = true
        rvSportFilters.isVisible = state.sportFilterUiState.filters.isNotEmpty()
    }

    /**
     * Replaces every other view with the lottie error view. Its button calls
     * viewModel.onReloadScreenClick, and the state's countdownTime is passed to the lottie config.
     */
    fun handleErrorState(uiState: Error) = with(viewBinding) {
        shimmer.root.isVisible = false
        stopShimmer(shimmer.root)
        lottieEmptyView.configure(
            lottieConfigurator.getLottieConfig(
                LottieSet.ERROR,
                uiState.titleRes,
                uiState.buttonTextRes,
                viewModel::onReloadScreenClick,
                uiState.countdownTime
            )
        )
        calendar.isVisible = false
        emptyContainer.rootContainer.isVisible = false
        rvSportFilters.isVisible = false
        lottieEmptyView.isVisible = true
        eventScheduleRv.isVisible = false
    }

    /**
     * Only the shimmer stays visible, and it is started here; renderSchedule and handleErrorState
     * both stop it.
     */
    private fun showLoadingState() = with(viewBinding) {
        calendar.isVisible = false
        eventScheduleRv.isVisible = false
        lottieEmptyView.isVisible = false
        shimmer.root.isVisible = true
        startShimmer(shimmer.root)
        emptyContainer.rootContainer.isVisible = false
        rvSportFilters.isVisible = false
    }

    /**
     * Each screen state maps to exactly one render method, and each method sets the visibility of
     * the calendar, list, filters, shimmer and lottie view.
     */
    fun onHandleEventScheduleUiState(uiState: ScheduleUiState) {
        when (uiState) {
            is Loading -> showLoadingState()
            is ScheduleFilterWrapper -> renderSchedule(uiState)
            is Error -> handleErrorState(uiState)
        }
    }

    /**
     * The scroll waits until the adapter has applied the new items. doOnPreDraw then defers it to
     * just before the next draw, so the target chip is laid out when smoothScrollToPosition runs.
     * With no selection (NO_POSITION) the row does not move.
     */
    fun onHandleSportFilterUiState(sportFilterUiState: SportFilterUiState) = with(viewBinding) {
        filterAdapter.setItems(sportFilterUiState.filters) {
            if (sportFilterUiState.selectedPosition != RecyclerView.NO_POSITION) {
                rvSportFilters.doOnPreDraw {
                    rvSportFilters.smoothScrollToPosition(sportFilterUiState.selectedPosition)
                }
            }
        }
    }

    /**
     * Called by the parent; the value is only stored.
     */
    override fun setScrollRange(range: Int) {
        currentRange = range
    }

    /**
     * The delegates are set up before the recyclers, because the schedule adapter uses the
     * injected game-card delegates. The calendar's date selection goes to viewModel.onDateClick.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        initAnalyticsAndDelegates()
        initEventScheduleRecycler()
        initSportFiltersRecycler()
        viewBinding.calendar.setDateSelectedListener { date -> viewModel.onDateClick(date) }
    }

    override fun inject() {
        super.inject()
        component.inject(this)
    }

    /**
     * Each flow is collected in its own coroutine, because collect suspends until the flow ends.
     * The coroutines live in the view lifecycle's scope and are cancelled when the view is
     * destroyed. flowWithLifecycle stops collection below RESUMED and restarts it when the view
     * resumes, so events and states are only handled while the screen is resumed.
     */
    override fun onObserveData() {
        super.onObserveData()
        val scheduleEventFlow = viewModel.getScheduleEvent()
        val eventLifecycleOwner = viewLifecycleOwner
        eventLifecycleOwner.lifecycleScope.launch {
            scheduleEventFlow
                .flowWithLifecycle(eventLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect { event -> onHandleEventScheduleEvent(event) }
        }
        val scheduleUiStateFlow = viewModel.getScheduleUiState()
        val uiStateLifecycleOwner = viewLifecycleOwner
        uiStateLifecycleOwner.lifecycleScope.launch {
            scheduleUiStateFlow
                .flowWithLifecycle(uiStateLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect { uiState -> onHandleEventScheduleUiState(uiState) }
        }
        val sportFilterUiStateFlow = viewModel.getSportFilterUiState()
        val filterLifecycleOwner = viewLifecycleOwner
        filterLifecycleOwner.lifecycleScope.launch {
            sportFilterUiStateFlow
                .flowWithLifecycle(filterLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect { sportFilterUiState -> onHandleSportFilterUiState(sportFilterUiState) }
        }
    }

    companion object {
        private val TAG = ScheduleFragment::class.java.simpleName

        /**
         * Returns the simple class name, "ScheduleFragment".
         */
        fun getTag(): String = TAG

        /**
         * Writes both values through the bundle delegates before the fragment is attached, so they
         * are in the arguments when the component is built.
         */
        fun newInstance(eventId: Int, specialEventTitle: String): Fragment = ScheduleFragment().apply {
            this.specialEventId = eventId
            this.specialEventTitle = specialEventTitle
        }
    }
}
