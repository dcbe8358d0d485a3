/*
 * Shows the casino tournaments screen as a list of tournament cards fed by view model flows, and
 * switches between a loading shimmer, the card list and a Lottie empty or error view. Loading
 * starts in onViewCreated, and onObserveData collects dialog events, account visibility, content
 * state and banner state for as long as the view is at least STARTED. Each banner emission
 * replaces the adapter items and may open a card whose id came in through the arguments, but only
 * once. The collapsing toolbar may scroll only while there is content, and the app bar observer,
 * registered between onResume and onPause, rechecks this after each layout.
 */
package org.melvorix.casino.tournaments.presentation.tournaments_list

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import arguments.LongArgument
import common.R as CommonR
import dialogs.setDialogResultListener
import javax.inject.Inject
import org.melvorix.analytics.domain.scope.DepositCallScreenType
import org.melvorix.analytics.domain.scope.search.SearchScreenType
import org.melvorix.casino.casino_core.presentation.BaseCasinoFragment
import org.melvorix.casino.casino_core.presentation.getCasinoComponent
import org.melvorix.casino.gifts.AppBarObserver
import org.melvorix.casino.impl.R
import org.melvorix.casino.impl.databinding.FragmentCasinoTournamentsBinding
import org.melvorix.casino.model.tournaments.TournamentKind
import org.melvorix.casino.tournaments.presentation.adapters.card.TournamentsCardAdapter
import org.melvorix.casino.tournaments.presentation.models.TournamentCardUIModel
import org.melvorix.casino.tournaments.presentation.models.TournamentsFooterUIModel
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.decorators.GridSpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.toolbar.Toolbar

class CasinoTournamentsFragment :
    BaseCasinoFragment<CasinoTournamentsViewModel>(R.layout.fragment_casino_tournaments) {

    private val viewBinding by viewBinding(FragmentCasinoTournamentsBinding::bind)
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Kept in the fragment arguments under "BANNER_ITEM", so it survives recreation. 0 means
     * nothing to open, and handleBannersState sets it back to 0 after its first lookup.
     */
    private var bannerIdToOpen by LongArgument("BANNER_ITEM")
    override val viewModel: CasinoTournamentsViewModel by viewModels { viewModelFactory }
    /**
     * Lazy without synchronization, so it must only be touched on the main thread. It is a field,
     * so it outlives each view, and each card action is forwarded to the view model.
     */
    private val tournamentsCardAdapter by lazy(LazyThreadSafetyMode.NONE) {
        TournamentsCardAdapter(
            doOnParticipateClick = { content -> viewModel.onParticipateClick(content) },
            doOnMoreInfoClick = { id -> viewModel.onMoreInfoClick(id) },
            doOnResultClick = { content -> viewModel.onResultClick(content) },
            doOnAuthClick = { viewModel.onClickRegistration() },
            doOnEntryClick = { viewModel.onClickLogin() }
        )
    }

    /**
     * Every callback from the observer, whatever its arguments, leads to the same one-shot
     * scrollability check after layout.
     */
    private val appBarObserver by lazy(LazyThreadSafetyMode.NONE) {
        AppBarObserver(
            adapter = tournamentsCardAdapter,
            onSetAppBarScrollable = ::setAppbarScrollable,
            onExpanded = { _, _ -> setAppbarScrollable() },
            onCollapsed = { _, _ -> setAppbarScrollable() },
            onIdle = { _, _ -> setAppbarScrollable() },
            onAdditionalCallback = { _,_,_ -> setAppbarScrollable() },
        )
    }

    override val searchScreenType: SearchScreenType
        get() = SearchScreenType.CASINO_TOURNAMENTS

    override val depositCallScreenType: DepositCallScreenType
        get() = DepositCallScreenType.CasinoTournaments

    override val toolbar: Toolbar
        get() = viewBinding.toolbarCasino

    override val accountSelection: AccountSelection
        get() = viewBinding.accountSelection

    /**
     * Tablets in landscape get a two-column grid with grid spacing, while all other devices get a
     * vertical list with horizontal padding. Both use the same space_16 offset.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        with(viewBinding.rvBanners) {
            val gridLayout = AndroidUtilities.isTabletLandscape(requireContext())
            // With no item animator, calls to setItems redraw cards in place without change
            // animations.
            itemAnimator = null
            setHasFixedSize(true)
            adapter = tournamentsCardAdapter
            layoutManager = createLayoutManager(this@with, gridLayout)
            val offset = resources.getDimensionPixelOffset(CommonR.dimen.space_16)
            addItemDecoration(
                if (gridLayout) {
                    GridSpacingItemDecoration(
                        spanCount = 2,
                        spacing = offset
                    )
                } else {
                    SpacingItemDecoration(
                        spacing = offset,
                        paddingStart = offset,
                        orientation = 1
                    )
                }
            )
        }
    }

    override fun inject() {
        getCasinoComponent(this).inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()

        // One-time events. A dialog event is shown under the shared request key, so its positive
        // result comes back through the listener set in onViewCreated.
        viewModel.getEvents().observeWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        ) { event ->
            when (event) {
                is CasinoTournamentsViewModel.ViewState.OneTimeEvent.ShowDialogEvent -> showDialog(event)
            }
        }

        viewModel.getAccountSelectionVisibility().observeWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        ) { isAuth ->
            with(viewBinding) {
                accountSelection.isVisible = isAuth
            }
        }

        // Content state and banner state both set the list and empty-view visibility, so whichever
        // flow emitted last decides what is shown.
        viewModel.getContentState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            when (it) {
                is CasinoTournamentsViewModel.ViewState.ContentState.ShowEmptyState -> {
                    showEmptyView(it.lottieConfig)
                    viewBinding.rvBanners.isVisible = false
                }
                is CasinoTournamentsViewModel.ViewState.ContentState.ShowContentState -> {
                    showContent()
                    viewBinding.rvBanners.isVisible = true
                }
            }
        }

        // With no banners, the list is hidden and the toolbar is locked. The empty view counts as
        // visible only once loading has finished and a Lottie config is present.
        viewModel.getBannersState().observeWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        ) { state: CasinoTournamentsViewModel.ViewState.BannersListState ->
            with(viewBinding.rvBanners) {
                isVisible = state.banners.isNotEmpty()
            }
            viewBinding.collapsingToolbarLayout.setScrollable(state.banners.isNotEmpty())
            tournamentsCardAdapter.setItems(state.banners)
            handleBannersState(state)
            showShimmer(state.loading)
            val isEmptyViewVisible = !state.loading && state.lottieConfig != null
            viewBinding.lottieEmptyView.isVisible = isEmptyViewVisible

            // A config in the state runs showEmptyView once loading has finished, which also makes
            // the empty view visible and locks the toolbar.
            if (isEmptyViewVisible) {
                showEmptyView(state.lottieConfig!!)
            }
        }
    }

    /**
     * The request key must match the one used in setDialogResultListener, or the positive click
     * never reaches onPositiveClick.
     */
    private fun showDialog(event: CasinoTournamentsViewModel.ViewState.OneTimeEvent.ShowDialogEvent) {
        dialogLauncher.showWithTag(
            DialogFields(
                title = event.title,
                message = event.text,
                positiveButtonText = event.buttonText,
                requestKey = "DIALOG_REQUEST_KEY",
                alertType = if (event.successText) AlertType.SUCCESS else AlertType.WARNING
            ),
            childFragmentManager
        )
    }

    // Opens the banner requested through the fragment arguments once, then clears the request.
    private fun handleBannersState(bannersListState: CasinoTournamentsViewModel.ViewState.BannersListState) {
        // Only Content cards carry an id, so footers and other items are left out of the lookup.
        val bannersList =
            bannersListState.banners.filterIsInstance<TournamentCardUIModel.Content>()
        // The id is cleared even when no card matches. For example, if id 42 is passed and the
        // first non-empty list lacks card 42, nothing opens, and later emissions skip the lookup
        // because the id is then 0.
        if (bannersList.isNotEmpty() && bannerIdToOpen != 0L) {
            val bannerToOpen = bannersList.firstOrNull { banner ->
                banner.id == bannerIdToOpen
            }
            bannerToOpen?.let {
                // When the list ends in a footer, the card goes through openTournament, where CRM
                // cards still only show details. Without a footer, details are always shown.
                if (bannersListState.banners.last() is TournamentsFooterUIModel) {
                    openTournament(it)
                } else {
                    viewModel.onMoreInfoClick(it)
                }
            }
            bannerIdToOpen = 0L
        }
    }

    private fun openTournament(tournamentCardUIModel: TournamentCardUIModel.Content) {
        if (tournamentCardUIModel.kind == TournamentKind.CRM) {
            viewModel.onMoreInfoClick(tournamentCardUIModel)
        } else {
            viewModel.openTournament(tournamentCardUIModel)
        }
    }

    /**
     * In the two-span grid, items the adapter reports as full width take both spans, and all other
     * cards take one, so two cards sit side by side.
     */
    private fun createLayoutManager(
        recyclerView: RecyclerView,
        gridLayout: Boolean,
    ): RecyclerView.LayoutManager {
        return if (gridLayout) {
            GridLayoutManager(recyclerView.context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (this@CasinoTournamentsFragment.tournamentsCardAdapter.isFullWidthItem(position)) {
                            2
                        } else {
                            1
                        }
                    }
                }
            }
        } else {
            LinearLayoutManager(recyclerView.context)
        }
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view. Detaching it lets the destroyed
        // RecyclerView, which observes its adapter, be released.
        viewBinding.rvBanners.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Registering in onResume and unregistering in onPause keeps the observer active only
        // while the screen is in front, and the calls are always paired.
        appBarObserver.unregister()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        appBarObserver.register()
    }

    private fun showShimmer(show: Boolean) {
        viewBinding.flShimmer.isVisible = show
    }

    private fun showEmptyView(lottieConfig: LottieErrorConfig) {
        viewBinding.lottieEmptyView.configure(lottieConfig)
        viewBinding.lottieEmptyView.isVisible = true
        viewBinding.collapsingToolbarLayout.setScrollable(false)
    }

    private fun showContent() {
        viewBinding.collapsingToolbarLayout.setScrollable(true)
        viewBinding.lottieEmptyView.isVisible = false
    }

    /**
     * A one-shot listener that removes itself on its first call, so repeated calls never pile up
     * listeners. After the next layout it makes the toolbar scrollable only if the list can still
     * scroll down, that is, if its content is taller than the space it has.
     */
    private fun setAppbarScrollable() {
        viewBinding.rvBanners.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                view.removeOnLayoutChangeListener(this)
                val canScrollVertically = viewBinding.rvBanners.canScrollVertically(1)
                viewBinding.collapsingToolbarLayout.setScrollable(canScrollVertically)
            }
        })
    }

    /**
     * Starts loading tournaments and refreshing the account on every view creation. The dialog
     * result listener sends the positive button to the view model.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadTournaments()
        viewModel.refreshAccountState()

        setDialogResultListener("DIALOG_REQUEST_KEY") {
            viewModel.onPositiveClick()
        }
    }

    companion object {
        /**
         * Writes the id into the arguments through the delegate, so the id must be set before the
         * fragment is attached.
         */
        fun newInstance(
            bannerIdToOpen: Long
        ): CasinoTournamentsFragment = CasinoTournamentsFragment().apply {
            this.bannerIdToOpen = bannerIdToOpen
        }
    }
}
