/*
 * Shows a list of game items in a RecyclerView and reacts to view-model state and one-off events.
 * Collaborators are injected through a Dagger component built from the application's dependencies.
 * The view model is then created from the injected factory together with the saved state handle.
 * Four lifecycle-bound collectors drive the screen: view state switches between the list, a Lottie
 * empty view and a progress overlay; item lists go to the adapter; balance and banner events show
 * snackbars or open a deeplink. ScrollableTab lets a host scroll the list to the top or ask
 * whether it can scroll up.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import adapters.GamesAdapter
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.resources.R
import component.DaggerPopularClassicOneXGamesComponent
import component.PopularClassicOneXGamesComponent
import di.ComponentProvider as DependenciesProvider
import di.savedStateHandle
import kotlinx.coroutines.launch
import org.melvorix.core.di.dependencies.PopularClassicOneXGamesDependencies
import org.melvorix.games_section.feature.popular_classic.databinding.FragmentPopularClassicOneXGamesBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.ScrollableTab
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.NavigationUtils
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.RecyclerAdapterHolder
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.canScrollUp
import org.melvorix.ui_common.viewcomponents.recycler.scrollToItem
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import testing.TestRepository
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

class PopularClassicOneXGamesFragment :
    BaseFragment(org.melvorix.games_section.feature.popular_classic.R.layout.fragment_popular_classic_one_x_games),
    ScrollableTab {

    @Inject
    lateinit var testRepository: TestRepository

    @Inject
    lateinit var popularOneXGamesViewModelFactory: PopularClassicOneXGamesComponent.PopularOneXGamesViewModelFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Created on first access and scoped to this fragment; the factory lambda reads a lateinit
     * field, so that first access must come after injectDependencies.
     */
    private val viewModel: PopularClassicOneXGamesViewModel by viewModels {
        ViewModelFactory(
            savedStateHandle(),
            popularOneXGamesViewModelFactory
        )
    }
    private val binding by viewBinding(FragmentPopularClassicOneXGamesBinding::bind)

    private val recyclerAdapterHolder: RecyclerAdapterHolder = RecyclerAdapterHolder()
    /**
     * NONE skips synchronization because only main-thread code reads it: onViewCreated and
     * collectors on lifecycleScope. The moving-cells flag is read once here, so later changes do
     * not reach this adapter instance. Being a fragment field, the same adapter is reattached to
     * each new view.
     */
    private val gamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        GamesAdapter(
            viewModel = viewModel,
            recyclerAdapterHolder = recyclerAdapterHolder,
            tag = this.javaClass.simpleName,
            movingCellsEnabled = testRepository.isMovingCellsEnabled()
        )
    }

    /**
     * Hands BaseFragment the value true for lazy loading.
     */
    override fun getLazyLoadEnabled(): Boolean = true

    override fun injectDependencies() {
        super.injectDependencies()
        // Gets the generated component factory; the component then injects this fragment's
        // lateinit fields.
        val componentFactory = DaggerPopularClassicOneXGamesComponent.factory()
        // The application has to provide the dependencies of this feature
        val application = requireActivity().application
        // Both checks throw the same message; the first covers an application that cannot supply
        // dependencies at all.
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        // Guarantees the cast below cannot fail with a ClassCastException.
        if (application.dependencies() !is PopularClassicOneXGamesDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        componentFactory.create(application.dependencies() as PopularClassicOneXGamesDependencies).inject(this)
    }

    /**
     * Each flow runs in its own coroutine so that one slow collector does not block the others.
     */
    override fun observeData() {
        super.observeData()
        with(viewLifecycleOwner) {
            lifecycleScope.launch {
                // View state is collected only while RESUMED, the other flows while STARTED; below
                // that state collection is cancelled, and it restarts when the lifecycle returns.
                viewModel.viewState.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                    .collect { handleViewState(it) }
            }
            lifecycleScope.launch {
                viewModel.getGamesContent
                    .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect {
                        handleGamesContent(it)
                    }
            }
            lifecycleScope.launch {
                viewModel.balanceEvent
                    .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect {
                        // BalanceError is the only case handled, and it maps to a snackbar.
                        when (it) {
                            is PopularClassicOneXGamesViewModel.BalanceEvent.BalanceError -> showBalanceListError()
                        }
                    }
            }
            lifecycleScope.launch {
                viewModel.actionBannerEvent
                    .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect { event ->
                        when (event) {
                            is PopularClassicOneXGamesViewModel.ActionBannerEvent.OpenDeeplink -> openDeeplink(
                                event.deeplink
                            )

                            is PopularClassicOneXGamesViewModel.ActionBannerEvent.ShowAccessDenied -> showAccessDenied()
                        }
                    }
            }
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Reading gamesAdapter here is what first builds it, after injection has set
        // testRepository.
        binding.rvGamesContent.adapter = gamesAdapter
    }

    private fun handleViewState(viewState: PopularClassicOneXGamesViewModel.ViewState<*>) {
        when (viewState) {
            is PopularClassicOneXGamesViewModel.ViewState.GamesContent -> showGamesContent()
            else -> {
                // ShowGamesContent is matched by equality, not by type; any state not listed
                // leaves the views as they are.
                if (viewState == PopularClassicOneXGamesViewModel.ViewState.ShowGamesContent) {
                    showGamesContent()
                } else if (viewState is PopularClassicOneXGamesViewModel.ViewState.ShowLottieEmpty) {
                    showLottieEmpty(viewState.config)
                } else if (viewState is PopularClassicOneXGamesViewModel.ViewState.SetRootVisible) {
                    setRootVisible(viewState.isVisible)
                }
            }
        }
    }

    private fun handleGamesContent(gamesContent: List<AdapterItem>) {
        // Replaces the adapter's items with the latest emitted list.
        gamesAdapter.setItems(gamesContent)
    }

    private fun showGamesContent() {
        // The list and the Lottie view are never visible together: each show method hides the
        // other.
        binding.lottie.isVisible = false
        binding.rvGamesContent.isVisible = true
    }

    private fun showLottieEmpty(lottieError: LottieErrorConfig) {
        binding.rvGamesContent.isVisible = false
        binding.lottie.apply {
            // Configured before it becomes visible, so the old config never shows.
            configure(lottieError)
            isVisible = true
        }
    }

    private fun showBalanceListError() {
        // The snackbar is tied to this fragment, which is passed as the second argument.
        snackbarManager.show(
            SnackbarModel(
                type = SnackBarType.SnackBarTypeThree,
                title = getString(R.string.get_balance_list_error)
            ),
            this@PopularClassicOneXGamesFragment
        )
    }

    private fun setRootVisible(isVisible: Boolean) {
        // Toggles only the progress overlay's root and leaves the list and Lottie view untouched.
        binding.progress.root.isVisible = isVisible
    }

    private fun showAccessDenied() {
        snackbarManager.show(
            SnackbarModel(
                type = SnackBarType.SnackBarTypeThree,
                title = getString(R.string.access_denied_with_bonus_currency_message)
            ),
            this@PopularClassicOneXGamesFragment
        )
    }

    private fun openDeeplink(deeplink: String) {
        NavigationUtils.openDeeplink(requireContext(), deeplink)
    }

    override fun scrollToTop() {
        // Position 0 is the first adapter item.
        binding.rvGamesContent.scrollToItem(0)
    }

    override fun canScrollUp(): Boolean {
        return binding.rvGamesContent.canScrollUp()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view because a fragment field holds it; clearing it here stops
        // the old RecyclerView from staying referenced through it.
        binding.rvGamesContent.adapter = null
    }

    companion object {
        /**
         * Takes no arguments, so there is no Bundle to set up.
         */
        fun newInstance(): PopularClassicOneXGamesFragment = PopularClassicOneXGamesFragment()
    }
}
