/*
 * Hosts a list of games whose content, loading state and messages all come from
 * PopularOneXGamesViewModel. onInject builds a Dagger component from the application's
 * dependencies, and that must happen before the view model, adapter or snackbar manager are
 * touched. onObserveData collects four view-model flows while the view is at least STARTED and
 * routes each to a small UI helper: the loading overlay, the swap between the recycler and the
 * Lottie empty view, error snackbars, or deeplink opening. Pause and resume are forwarded to the
 * view model, and the adapter is detached when the view is destroyed.
 */
package org.melvorix.games_section.feature.popular.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import adapter.GamesAdapter
import commonresources.StringResources
import databinding.FragmentPopularOneXGamesBinding
import dependencies.PopularOneXGamesDependencies
import di.DaggerPopularOneXGamesComponent
import di.PopularOneXGamesComponent
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.games_section.feature.popular.presentation.PopularOneXGamesViewModel.ActionBannerEvent
import org.melvorix.games_section.feature.popular.presentation.PopularOneXGamesViewModel.ViewEvent
import org.melvorix.games_section.feature.popular.presentation.PopularOneXGamesViewModel.ScreenState as ViewState
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.FragmentCallbacks
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtils
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.RecyclerAdapter
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.isAtTop
import org.melvorix.ui_common.viewcomponents.recycler.scrollToStart
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.CoreViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import popularresources.LayoutResources
import testing.TestRepository as GamesTestRepository

class PopularOneXGamesFragment : BaseFragment(LayoutResources.fragment_popular_one_x_games), FragmentCallbacks {

    @Inject
    lateinit var popularOneXGamesViewModelFactory: PopularOneXGamesComponent.Factory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var testRepository: GamesTestRepository

    override val shouldHandleBack: Boolean = true

    /**
     * Created lazily on first access through CoreViewModelFactory. That first access must come
     * after onInject, because the injected component factory is read here.
     */
    val viewModel: PopularOneXGamesViewModel by viewModels {
        CoreViewModelFactory(FragmentUtils.viewModelOwner(this), popularOneXGamesViewModelFactory)
    }

    val binding by viewBinding(FragmentPopularOneXGamesBinding::bind)
    private val recyclerAdapter = RecyclerAdapter()
    /**
     * Created once per fragment instance, so the same adapter is reattached to each new view in
     * onInitView. NONE mode assumes access only from the main thread. testRepository is read once
     * at creation, so later changes to the currency flag are not picked up.
     */
    val gamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        GamesAdapter(
            viewModel,
            recyclerAdapter,
            this::class.java.simpleName,
            testRepository.isCurrencyAllowed(),
        )
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.rvGamesContent.adapter = gamesAdapter
    }

    override fun onObserveData() {
        super.onObserveData()
        // Each flow gets its own coroutine, so a slow or suspended collector never delays the
        // others. flowWithLifecycle stops collection when the view drops below STARTED and
        // restarts it on return.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewStates()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleViewState(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.gamesContent()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleGamesContent(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewEvents()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { viewEvent ->
                    if (viewEvent is ViewEvent.ShowError) {
                        showBalanceListError()
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.bannerEvents()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleBannerEvent(it) }
        }
    }

    override fun scrollToTop() {
        binding.rvGamesContent.scrollToStart(0)
    }

    override fun isRecyclerAtTop(): Boolean {
        return binding.rvGamesContent.isAtTop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment keeps the adapter beyond the view's lifetime. Clearing it lets the
        // destroyed RecyclerView be released instead of staying reachable through the adapter.
        binding.rvGamesContent.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // The view model is told about visibility changes of the whole fragment, not only of its
        // view.
        viewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
    }

    fun handleViewState(viewState: ViewState) {
        with(viewState) {
            // LoadingVisibility only toggles the overlay and leaves the recycler and Lottie views
            // as they were. Idle and ContentVisible both switch back to the games list.
            when (this) {
                is ViewState.ShowEmptyState -> showLottieEmpty(config)
                is ViewState.LoadingVisibility -> setRootVisible(visible)
                is ViewState.ContentVisible, ViewState.Idle -> showGames()
            }
        }
    }

    fun handleGamesContent(gamesContent: List<AdapterItem>) {
        // The whole item list is handed over on every emission rather than appended.
        gamesAdapter.setItems(gamesContent)
    }

    private fun showBalanceListError() {
        snackbarManager.show(
            SnackbarModel(
                type = SnackBarType.Error,
                title = getString(StringResources.get_balance_list_error),
            ),
            fragment = this,
        )
    }

    fun handleBannerEvent(event: ActionBannerEvent) {
        when (event) {
            is ActionBannerEvent.OpenDeeplink -> openDeeplink(event.deeplink)
            is ActionBannerEvent.ShowAccessDenied -> showAccessDeniedMessage()
        }
    }

    private fun showAccessDeniedMessage() {
        snackbarManager.show(
            SnackbarModel(
                type = SnackBarType.Error,
                title = getString(StringResources.access_denied_with_bonus_currency_message),
            ),
            fragment = this,
        )
    }

    private fun openDeeplink(deeplink: String) {
        // requireContext throws if the fragment is detached. Banner events are only collected
        // while the view is STARTED, so a context is present then.
        AndroidUtils.openDeeplink(requireContext(), deeplink)
    }

    private fun setRootVisible(isVisible: Boolean) {
        binding.loadingLayout.root.isVisible = isVisible
    }

    /**
     * The recycler is hidden and the config applied before the Lottie view appears, so the empty
     * view never shows stale content next to the list.
     */
    private fun showLottieEmpty(config: LottieErrorConfig) = with(binding) {
        rvGamesContent.isVisible = false

        lottie.setConfig(config)
        lottie.isVisible = true
    }

    /**
     * Reverses showLottieEmpty, so exactly one of the two views is visible after either call.
     */
    private fun showGames() = with(binding) {
        lottie.isVisible = false
        rvGamesContent.isVisible = true
    }

    override fun onInject() {
        super.onInject()
        val componentBuilder = DaggerPopularOneXGamesComponent.factory()
        // The application must provide the feature's dependencies
        val application = requireActivity().application
        // Both checks fail fast with IllegalStateException. The second one also guards the cast
        // below, which repeats the dependencies() call.
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        if (application.dependencies() !is PopularOneXGamesDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        componentBuilder
            .create(application.dependencies() as PopularOneXGamesDependencies)
            .inject(this)
    }

    companion object {
        /**
         * Uses no arguments; all state comes from injection and the view model.
         */
        fun create(): PopularOneXGamesFragment = PopularOneXGamesFragment()
    }
}
