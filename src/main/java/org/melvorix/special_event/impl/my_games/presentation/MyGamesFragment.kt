/*
 * Shows a special event's personal games list and switches the screen among a shimmer placeholder,
 * the list and an empty-state animation, as the view model's UI state dictates. Dependencies come
 * from a component built with the event id and title stored in the fragment arguments, so the
 * fragment must be created through newInstance before it is attached. The view model sends both
 * the UI state and one-off events through flows, which are collected while the view is at least
 * started. Results reach the parent through fragment result keys: the header scroll ability,
 * retrying the event requests and opening the schedule tab.
 */
package org.melvorix.special_event.impl.my_games.presentation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import commonresources.StringResources
import databinding.FragmentMyGamesBinding
import dependencies.HasComponentDependencies
import dependencies.findRootFragment
import dependencies.findRouter
import gamecard.GameCardCommonAdapterDelegate
import gamecard.GameCardFragmentDelegate
import javax.inject.Inject
import kotlinx.coroutines.launch
import arguments.IntArgument
import arguments.StringArgument
import mygamesadapters.MyGamesAdapter
import mygamesadapters.MyGamesItemDecoration
import mygamesdi.MyGamesComponentFactory
import mygamesdi.MyGamesViewModelFactory
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.special_event.impl.utils.recyclerview.ScrollDefinesLinearLayoutManager
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.showMessage
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer
import resultgamecard.ResultGameCardAdapterDelegates
import resultgamecard.ResultGameCardFragmentDelegate
import screenanalytics.SpecialEventScreenUtils
import specialevent.Layouts
import uikitresources.Dimens

class MyGamesFragment : BaseFragment(Layouts.fragment_my_games) {

    @Inject
    lateinit var viewModelFactory: MyGamesViewModelFactory

    @Inject
    lateinit var gameCardCommonAdapterDelegate: GameCardCommonAdapterDelegate

    @Inject
    lateinit var gameCardFragmentDelegate: GameCardFragmentDelegate

    @Inject
    lateinit var resultGameCardFragmentDelegate: ResultGameCardFragmentDelegate

    @Inject
    lateinit var resultGameCardAdapterDelegates: ResultGameCardAdapterDelegates

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * The factory gets the fragment itself as a second argument, so the view model can be built
     * with saved state tied to this fragment.
     */
    private val viewModel: MyGamesViewModel by viewModels { SavedStateViewModelFactory(viewModelFactory, this) }
    private val viewBinding: FragmentMyGamesBinding by viewBinding(FragmentMyGamesBinding::bind)

    /**
     * Lazy, so the injected delegates and the view model are read only on first use; that happens
     * in initMyGamesRecycler, after inject has run. One view model instance fills every callback
     * slot of the adapter.
     */
    private val myGamesAdapter by lazy {
        MyGamesAdapter(
            gameCardCommonAdapterDelegate,
            viewModel,
            resultGameCardAdapterDelegates,
            viewModel,
            viewModel,
        )
    }
    /**
     * A constant true, so isBottomNavigationHidden always reports the bottom navigation as hidden
     * on this screen.
     */
    private val isScrollAvailable = true

    private var eventId by IntArgument(SPECIAL_EVENT_ID_BUNDLE_KEY)
    private var specialEventTitle by StringArgument(SPECIAL_EVENT_TITLE_BUNDLE_KEY)

    override fun isBottomNavigationHidden() = isScrollAvailable

    override fun onInitViewBeforeBinding() = Unit

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        initMyGamesRecycler()
        initGameCardDelegates()
    }

    override fun onAfterInit() = Unit

    /**
     * The application must implement HasComponentDependencies and register a
     * MyGamesComponentFactory; otherwise error throws IllegalStateException and injection stops.
     */
    override fun inject() {
        super.inject()
        val application = requireActivity().application
        val componentFactory = (application as? HasComponentDependencies)
            ?.componentDependencies()
            ?.get(MyGamesComponentFactory::class.java)
            ?.get() as? MyGamesComponentFactory
            ?: error("Cannot create dependency ${MyGamesComponentFactory::class.java}")
        // Reads eventId and specialEventTitle from the arguments here, so newInstance must have
        // set them first. The screen source is derived from the event id together with the root
        // fragment's tag.
        componentFactory.create(
            findRouter(),
            eventId,
            specialEventTitle,
            TAG,
            SpecialEventScreenUtils.getScreenSource(
                SpecialEventScreenUtils.getScreenName(eventId, findRootFragment().tag),
                requireActivity().application,
            ),
        ).inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()

        val events = viewModel.getEvents()
        val eventsLifecycleOwner = viewLifecycleOwner
        // Launched in the view lifecycle scope, so collection is cancelled when the view is
        // destroyed; flowWithLifecycle also pauses it below STARTED, and events are not handled
        // while the screen is stopped.
        eventsLifecycleOwner.lifecycleScope.launch {
            events.flowWithLifecycle(eventsLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event: MyGamesEvent -> onHandleMyGamesEvent(event) }
        }
        val uiState = viewModel.getUiState()
        val uiStateLifecycleOwner = viewLifecycleOwner
        uiStateLifecycleOwner.lifecycleScope.launch {
            uiState.flowWithLifecycle(uiStateLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state: MyGamesUiState -> onHandleMyGamesUiState(state) }
        }
    }

    // Tells the parent screen whether its header may scroll together with the list.
    private fun checkAndUpdateIfNeedScreenScrollAbility(isScrollAvailable: Boolean) {
        // The same flag also turns the list's own nested scrolling on or off, so the list and the
        // parent header change together.
        viewBinding.myGamesRv.isNestedScrollingEnabled = isScrollAvailable
        setFragmentResult(
            REQUEST_KEY_HEADER_SCROLL_STATE_CHANGE,
            bundleOf(BUNDLE_KEY_HEADER_SCROLL_STATE_CHANGE to isScrollAvailable)
        )
    }

    /**
     * Hides the empty view and stops the shimmer before showing the list, so only one of the three
     * states is visible at a time.
     */
    private fun showMyGames(list: List<AdapterItem>) {
        with(viewBinding) {
            lottieEmptyView.isVisible = false
            shimmer.root.isVisible = false
            shimmer.root.stopShimmer()
            myGamesAdapter.setItems(list)
            myGamesRv.isVisible = true
        }
    }

    /**
     * Applies the config before making the empty view visible, so it never appears with stale
     * content.
     */
    private fun showLottieEmpty(lottieConfig: LottieErrorConfig) {
        with(viewBinding) {
            shimmer.root.isVisible = false
            shimmer.root.stopShimmer()
            lottieEmptyView.applyConfig(lottieConfig)
            lottieEmptyView.isVisible = true
            myGamesRv.isVisible = false
        }
    }

    /**
     * The shimmer is started as well as shown; showMyGames and showLottieEmpty stop it again, so
     * it does not keep animating while hidden.
     */
    private fun showShimmer() {
        with(viewBinding) {
            shimmer.root.isVisible = true
            shimmer.root.startShimmer()
            myGamesRv.isVisible = false
            lottieEmptyView.isVisible = false
        }
    }

    private fun showAccessDeniedSnackbar() {
        snackbarManager.show(
            SnackbarModel(
                SnackBarType.Error,
                getString(StringResources.access_denied_with_bonus_currency_message)
            ),
            this
        )
    }

    /**
     * Public, so the view model's event flow is routed here from onObserveData.
     */
    fun onHandleMyGamesEvent(event: MyGamesEvent) {
        when (event) {
            // Returns straight away, so a None event is never acknowledged through onEventHandled.
            MyGamesEvent.None -> return

            is MyGamesEvent.ShowMessage -> {
                requireContext().showMessage(event.message)
            }

            MyGamesEvent.ShowAccessDenied -> showAccessDeniedSnackbar()
            MyGamesEvent.RetrySpecialEventRequests -> {
                // The parent receives the retry request under
                // REQUEST_KEY_RETRY_SPECIAL_EVENT_REQUESTS, with true stored in the bundle under
                // that same key.
                setFragmentResult(
                    REQUEST_KEY_RETRY_SPECIAL_EVENT_REQUESTS,
                    bundleOf(REQUEST_KEY_RETRY_SPECIAL_EVENT_REQUESTS to true)
                )
            }

            MyGamesEvent.OpenScheduleTab -> {
                setFragmentResult(
                    requestKey = REQUEST_KEY_OPEN_SCHEDULE_TAB,
                    result = Bundle.EMPTY
                )
            }
        }

        // Reached for every event except None, after its handling, to acknowledge it to the view
        // model.
        viewModel.onEventHandled()
    }

    fun onHandleMyGamesUiState(state: MyGamesUiState) {
        // The when is exhaustive over the three UI states, and each branch calls a show method
        // that sets the visibility of all three views.
        when (state) {
            MyGamesUiState.Shimmer -> showShimmer()
            is MyGamesUiState.Content -> showMyGames(state.items)
            is MyGamesUiState.Empty -> showLottieEmpty(state.config)
        }
    }

    /**
     * Both delegates get this fragment and the view model; the game card one also gets an
     * analytics entry point that carries the event id.
     */
    private fun initGameCardDelegates() {
        gameCardFragmentDelegate.setup(
            this,
            viewModel,
            AnalyticsEventModel.EntryPointType.SpecialEventScreenSection.SportGamesEntryPoint.MyGamesScreen(eventId)
        )
        resultGameCardFragmentDelegate.setup(
            this,
            viewModel,
        )
    }

    private fun initMyGamesRecycler() = with(viewBinding.myGamesRv) {
        val llManager = ScrollDefinesLinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The layout manager reports whether scrolling is possible, and each report is passed to
        // the parent through checkAndUpdateIfNeedScreenScrollAbility.
        llManager.setScrollAbilityListener(this@MyGamesFragment::checkAndUpdateIfNeedScreenScrollAbility)
        layoutManager = llManager

        val originalMargin =
            resources.getDimensionPixelSize(Dimens.medium_horizontal_margin_dynamic)
        val reducedMargin = resources.getDimensionPixelSize(Dimens.space_8)
        // The decoration gets two horizontal margins: the dynamic medium margin and a smaller
        // space_8 value.
        addItemDecoration(MyGamesItemDecoration(originalMargin, reducedMargin))

        adapter = myGamesAdapter
    }

    override fun onDestroyView() {
        // The adapter belongs to the fragment and outlives its view, so it is detached here before
        // the view is torn down.
        viewBinding.myGamesRv.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Called after super.onStart, so the view model learns that the screen is visible each
        // time it starts, not only on creation.
        viewModel.onScreenStart()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onScreenStart, so the view model can stop its work while the screen is not
        // visible.
        viewModel.onScreenStop()
    }

    companion object {

        /**
         * Passed to the component factory in inject, and also usable by callers as this fragment's
         * tag.
         */
        val TAG: String = MyGamesFragment::class.java.simpleName

        private const val SPECIAL_EVENT_ID_BUNDLE_KEY = "SPECIAL_EVENT_ID_BUNDLE_KEY"

        private const val SPECIAL_EVENT_TITLE_BUNDLE_KEY = "SPECIAL_EVENT_TITLE_BUNDLE_KEY"

        private const val REQUEST_KEY_RETRY_SPECIAL_EVENT_REQUESTS = "REQUEST_KEY_RETRY_SPECIAL_EVENT_REQUESTS"

        private const val REQUEST_KEY_OPEN_SCHEDULE_TAB = "REQUEST_KEY_OPEN_SCHEDULE_TAB"

        private const val REQUEST_KEY_HEADER_SCROLL_STATE_CHANGE =
            "REQUEST_KEY_HEADER_SCROLL_STATE_CHANGE"

        private const val BUNDLE_KEY_HEADER_SCROLL_STATE_CHANGE =
            "BUNDLE_KEY_HEADER_SCROLL_STATE_CHANGE"

        /**
         * The only place that sets eventId and title; a fragment created any other way lacks the
         * arguments that inject needs.
         */
        fun newInstance(eventId: Int, title: String): MyGamesFragment {
            return MyGamesFragment().apply {
                this.eventId = eventId
                specialEventTitle = title
            }
        }
    }
}
