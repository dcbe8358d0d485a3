/*
 * Shows casino tournament banners as a one-column list on phones or a two-column grid on tablets,
 * together with loading, empty and error states and either auth buttons or an account selector.
 * onViewCreated asks the view model to load the login state and the banners, and onObserveData
 * collects three view model flows while the view is at least STARTED. Each Loaded emission fills
 * the adapter and then may open one banner once, chosen by the banner-id argument. Banner clicks
 * go to viewModel.onBannerClick, whose resulting events come back through getEvents to open a
 * deeplink or show a warning snackbar. While resumed, appBarObserver re-checks whether the
 * collapsing toolbar may scroll.
 */
package org.melvorix.casino.tournaments.presentation.deprecated

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.onex.domain.info.banners.models.BannerModel
import commonresources.DimenRes
import commonresources.StringResources
import arguments.LongArgument
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.scope.DepositCallScreenType
import org.melvorix.analytics.domain.scope.search.SearchScreenType
import org.melvorix.casino.casino_core.presentation.BaseCasinoFragment
import org.melvorix.casino.casino_core.presentation.CasinoBannersDelegate
import org.melvorix.casino.casino_core.presentation.getCasinoComponent
import org.melvorix.casino.gifts.AppBarObserver
import org.melvorix.casino.impl.R
import org.melvorix.casino.impl.databinding.FragmentCasinoTournamentsDeprecatedBinding
import org.melvorix.casino.tournaments.presentation.adapters.deprecated.BannersAdapter
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.openDeepLink
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.decorators.GridSpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.toolbar.Toolbar

class CasinoTournamentsDeprecatedFragment :
    BaseCasinoFragment<CasinoTournamentsDeprecatedViewModel>(R.layout.fragment_casino_tournaments_deprecated) {

    private val viewBinding by viewBinding(FragmentCasinoTournamentsDeprecatedBinding::bind)

    /**
     * Banner to open automatically, kept under the key "BANNER_ITEM". Zero means none, and
     * submitBanners resets it to 0 after its single attempt so later Loaded emissions do not open
     * the same banner again.
     */
    private var bannerIdToOpen: Long by LongArgument("BANNER_ITEM")

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override val viewModel: CasinoTournamentsDeprecatedViewModel by viewModels { viewModelFactory }

    /**
     * NONE skips lazy locking. The adapter is only reached from fragment callbacks and
     * lifecycleScope collectors, which run on the main thread. Each click passes the fragment's
     * simple class name as the source, plus the item and its position.
     */
    private val bannersAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BannersAdapter { item, position ->
            viewModel.onBannerClick(this@CasinoTournamentsDeprecatedFragment::class.java.simpleName, item, position)
        }
    }

    /**
     * Every callback handed to the observer, whatever its arity, just reruns setAppbarScrollable,
     * so any change it reports leads to a fresh scrollability check.
     */
    private val appBarObserver by lazy(LazyThreadSafetyMode.NONE) {
        AppBarObserver(
            bannersAdapter,
            ::setAppbarScrollable,
            { _, _ -> setAppbarScrollable() },
            { _, _ -> setAppbarScrollable() },
            { _, _ -> setAppbarScrollable() },
            { _, _, _ -> setAppbarScrollable() }
        )
    }

    // Updates the collapsing toolbar scroll state once the banner list has been laid out.
    private fun setAppbarScrollable() {
        // The check waits for the next layout pass so that new or removed banners are measured
        // first. The listener removes itself on that first call, so repeated triggers never stack
        // listeners. If the content fits without scrolling, toolbar collapsing is switched off.
        viewBinding.rvBanners.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    // Direction 1 asks whether the container can still scroll downward.
                    val enable = viewBinding.scrollContainer.canScrollVertically(1)
                    viewBinding.collapsingToolBarLayout.setScrollable(enable)
                }
            }
        )
    }

    override val searchScreenType: SearchScreenType = SearchScreenType.CASINO_TOURNAMENTS
    override val depositCallScreenType: DepositCallScreenType = DepositCallScreenType.CasinoTournaments
    override val accountSelection: AccountSelection
        get() = viewBinding.accountSelection
    override val toolbar: Toolbar
        get() = viewBinding.toolbarCasino

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        viewBinding.rvBanners.run {
            // Tablet and phone get matching layout managers and decorations: a 2-span grid with
            // grid spacing, or a vertical linear list with the same margin on all four sides.
            val isTablet = AndroidUtilities.isTablet(requireContext())

            adapter = bannersAdapter

            layoutManager = if (isTablet) {
                GridLayoutManager(context, 2)
            } else {
                LinearLayoutManager(context)
            }

            // The space_16 dimension converted to whole pixels, shared by both decoration choices.
            val itemMargin = resources.getDimensionPixelOffset(DimenRes.space_16)

            if (isTablet) {
                addItemDecoration(
                    GridSpacingItemDecoration(2, itemMargin)
                )
            } else {
                addItemDecoration(
                    SpacingItemDecoration(
                        spacing = itemMargin,
                        paddingStart = itemMargin,
                        paddingTop = itemMargin,
                        orientation = 1
                    )
                )
            }
        }
    }

    override fun injectDependencies() {
        getCasinoComponent(this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both results arrive asynchronously through the flows collected in onObserveData, so only
        // the request happens here.
        viewModel.loadLoginState()
        viewModel.loadBanners()
    }

    override fun onObserveData() {
        super.onObserveData()

        // Each collector is bound to the view lifecycle and suspended below STARTED, so views are
        // never touched after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getAuthButtonsVisibleState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { showAuthButtons ->
                    initAuthButtons(showAuthButtons)
                    // Auth buttons and account selection are mutually exclusive; guests see the
                    // buttons, logged-in users see the selector.
                    viewBinding.accountSelection.visibility = if (showAuthButtons) View.GONE else View.VISIBLE
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getBannersState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    when (state) {
                        // Loading does not hide rvBanners, so previously shown banners stay
                        // visible under the progress view.
                        CasinoTournamentsDeprecatedViewModel.UiState.BannersState.Loading -> {
                            viewBinding.progressView.show()
                            viewBinding.lottieEmptyView.visibility = View.GONE
                        }

                        is CasinoTournamentsDeprecatedViewModel.UiState.BannersState.Loaded -> {
                            viewBinding.rvBanners.visibility = View.VISIBLE
                            viewBinding.lottieEmptyView.visibility = View.GONE
                            // The adapter gets the list before submitBanners, so an auto-opened
                            // banner is already on screen.
                            bannersAdapter.setItems(state.value)
                            viewBinding.progressView.hide()
                            submitBanners(state.value)
                        }

                        is CasinoTournamentsDeprecatedViewModel.UiState.BannersState.Empty -> {
                            // Empty and Error are rendered the same way, each with the Lottie
                            // config carried by its state. rvBanners keeps its visibility.
                            showEmptyView(state.config)
                            viewBinding.progressView.hide()
                        }

                        is CasinoTournamentsDeprecatedViewModel.UiState.BannersState.Error -> {
                            viewBinding.progressView.hide()
                            showEmptyView(state.config)
                        }
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getEvents()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is CasinoBannersDelegate.Event.OpenDeeplink -> openDeeplink(event.value)
                        is CasinoBannersDelegate.Event.AccessDenied -> showAccessDeniedSnackbar()
                    }
                }
        }
    }

    private fun submitBanners(bannerList: List<BannerModel>) {
        // Example: bannerIdToOpen = 42 and banner 42 sits at index 3, so onBannerClick receives
        // that banner and position 3. The id is cleared even when no banner matches. An empty list
        // leaves it pending until a later non-empty load.
        if (bannerList.isNotEmpty() && bannerIdToOpen != 0L) {
            // The Long argument is narrowed with toInt to compare against the banner's bannerId.
            bannerList.firstOrNull { banner -> banner.bannerId == bannerIdToOpen.toInt() }
                ?.let { banner ->
                    viewModel.onBannerClick(CasinoTournamentsDeprecatedFragment::class.java.simpleName, banner, bannerList.indexOf(banner))
                }
            bannerIdToOpen = 0
        }
    }

    private fun initAuthButtons(visible: Boolean) {
        val authButtons = viewBinding.authButtonsView
        if (visible) {
            authButtons.visibility = View.VISIBLE
            // Listeners are re-set on every visible emission. Each passes the auth view's simple
            // class name as the click source.
            authButtons.setOnRegistrationClickListener {
                viewModel.onRegistrationClick(authButtons::class.java.simpleName)
            }
            authButtons.setOnLoginClickListener {
                viewModel.onLoginClick(authButtons::class.java.simpleName)
            }
        } else {
            authButtons.visibility = View.GONE
        }
    }

    private fun showAccessDeniedSnackbar() {
        // Shown when the view model reports that access is denied, using a warning style and this
        // fragment as the host.
        snackbarManager
            .show(
                SnackbarModel(
                    SnackBarType.Warning,
                    getString(StringResources.access_denied_with_bonus_currency_message)
                ),
                this@CasinoTournamentsDeprecatedFragment
            )
    }

    private fun showEmptyView(lottieConfig: LottieErrorConfig) {
        viewBinding.lottieEmptyView.configure(lottieConfig)
        viewBinding.lottieEmptyView.visibility = View.VISIBLE
        // With only the placeholder shown there is nothing to scroll, so toolbar collapsing is
        // forced off.
        viewBinding.collapsingToolBarLayout.setScrollable(false)
    }

    private fun openDeeplink(deeplink: String) {
        requireContext().openDeepLink(deeplink)
    }

    override fun onResume() {
        super.onResume()
        // The observer is registered only while resumed and unregistered before super.onPause, so
        // no scroll check runs while paused.
        appBarObserver.register()
    }

    override fun onPause() {
        appBarObserver.unregister()
        super.onPause()
    }

    override fun onDestroyView() {
        // The lazily created adapter outlives the view, so detaching it here drops the link
        // between the adapter and the destroyed RecyclerView.
        viewBinding.rvBanners.adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Passing 0 creates the screen without opening any banner.
         */
        fun newInstance(bannerIdToOpen: Long): CasinoTournamentsDeprecatedFragment {
            return CasinoTournamentsDeprecatedFragment().apply {
                this.bannerIdToOpen = bannerIdToOpen
            }
        }
    }
}
