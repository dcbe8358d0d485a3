/*
 * Wires the casino games tab. The Dagger component built from the ancestor injects the fragment
 * and supplies the view-model factory, while the shared search view model is scoped to the parent
 * fragment. onObserveData starts five collectors on the view's lifecycle: the shared query feeds
 * CasinoGameSearchViewModel.onSearchQuery, and that view model's state, effects and dialog
 * messages come back to handleState, handleEffect and showDialog. Games found are handed to the
 * paging adapter as one fixed PagingData list, not as a paged stream.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import appdi.ancestorOf
import appdi.componentFactory
import injection.fragmentRouter
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.casino_core.presentation.adapters.CasinoGamesPagerAdapter
import org.melvorix.client1.R
import org.melvorix.search.impl.presentation.screen.SectionSearchSharedViewModel
import org.melvorix.ui_common.casinoguard.ChangeBalanceDialogHelper
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import searchdi.CasinoGameSearchComponentFactory
import searchres.SearchLayouts

/**
 * The casino games tab of the search: the query of the parent search screen goes to the view
 * model; its state shows the games found, nothing (no query), or the empty or error view; its
 * effects open a game or ask for another account; its messages show in a dialog.
 */
class CasinoGameSearchFragment : BaseFragment(SearchLayouts.fragment_casino_games_search) {

    internal val binding by viewBinding(CasinoGamesSearchBinder)

    @Inject
    lateinit var dialogLauncher: DialogLauncher

    /**
     * Created on first access. Both injection and the view-model factory go through this one
     * instance.
     */
    private val component by lazy(LazyThreadSafetyMode.NONE) { componentFactory<CasinoGameSearchComponentFactory>().create(ancestorOf(this)) }

    /**
     * The lazy owner of the fragment-scoped view model; its store, extras and saved-state
     * producers all read this same delegate.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, SavedStateOwnerProducer(ViewModelFragmentProducer(this)))

    private val viewModel: CasinoGameSearchViewModel by createViewModelLazy(
        CasinoGameSearchViewModel::class,
        SavedStateStoreProducer(ownerDelegate),
        SavedStateExtrasProducer(null, ownerDelegate),
        SavedStateFactoryProducer({ component.viewModelFactory() }, SavedStateFragmentProducer(this)),
    )

    /** Shared with the other tabs of the parent search screen. */
    private val parentDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelOwnerProducer { requireParentFragment() })

    /**
     * Scoped to requireParentFragment(), so it is the instance the parent screen and its other
     * tabs share. requireParentFragment() throws if the fragment has no parent fragment.
     */
    private val sharedViewModel: SectionSearchSharedViewModel by createViewModelLazy(
        SectionSearchSharedViewModel::class,
        ViewModelStoreProducer(parentDelegate),
        ViewModelExtrasProducer(null, parentDelegate),
        ViewModelFactoryProducer(this, parentDelegate),
    )

    /**
     * Favourite and game taps go straight to the view model.
     */
    internal val casinoSearchGamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CasinoGamesPagerAdapter(viewModel::onFavoriteClick, viewModel::onGameClick)
    }

    override fun injectDependencies() = component.inject(this)

    override fun onInitView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onObserveData() {
        // Every collector runs in the view lifecycle's scope, so it stops when the view is
        // destroyed and is started again for the next view.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch { collectCasinoSearchGamesAdapter(owner) }
        owner.lifecycleScope.launch {
            viewModel.state().observeWithLifecycle1(owner, Lifecycle.State.STARTED, HandleStateAdapter(this@CasinoGameSearchFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.effects().observeWithLifecycle2(owner, Lifecycle.State.STARTED, HandleEffectAdapter(this@CasinoGameSearchFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.dialogs().observeWithLifecycle3(owner, Lifecycle.State.STARTED, ShowDialogAdapter(this@CasinoGameSearchFragment))
        }
        owner.lifecycleScope.launch {
            // The parent screen's query reaches this tab's view model through SearchQueryAdapter.
            sharedViewModel.searchQuery().observeWithLifecycle4(owner, Lifecycle.State.STARTED, SearchQueryAdapter(viewModel))
        }
    }

    /**
     * The list is visible only for Content. The empty view is hidden first, so Empty and Error
     * show it again with their own config, and Idle leaves both views hidden.
     */
    fun handleState(state: CasinoGameSearchViewModel.State) {
        binding.recyclerView.isVisible = state is CasinoGameSearchViewModel.State.Content
        binding.lottieEmptyView.isVisible = false
        when (state) {
            is CasinoGameSearchViewModel.State.Content ->
                casinoSearchGamesAdapter.submitData(viewLifecycleOwner.lifecycle, PagingData.from(state.games))
            is CasinoGameSearchViewModel.State.Empty -> showEmptyView(state.config)
            is CasinoGameSearchViewModel.State.Error -> showEmptyView(state.config)
            is CasinoGameSearchViewModel.State.Idle -> Unit
        }
    }

    /**
     * A game opens as a link built by OpenGameDelegate. NotAllowedBalance passes the delegate's
     * function on to the not-allowed-balance dialog, and ChangeBalanceRequired shows the
     * change-balance dialog.
     */
    fun handleEffect(effect: CasinoGameSearchViewModel.Effect) {
        when (effect) {
            is CasinoGameSearchViewModel.Effect.OpenGame -> fragmentRouter(this).openLink(OpenGameDelegate.gameLink(effect.game))
            is CasinoGameSearchViewModel.Effect.NotAllowedBalance ->
                ChangeBalanceDialogHelper.showNotAllowBalanceDialog(this, effect.runFunction, dialogLauncher)
            is CasinoGameSearchViewModel.Effect.ChangeBalanceRequired -> ChangeBalanceDialogHelper.showChangeBalanceDialog(this, dialogLauncher)
        }
    }

    /**
     * Every message uses the casino tab's title and a single OK button, and is shown in the child
     * fragment manager.
     */
    fun showDialog(message: String) = dialogLauncher.show(
        DialogFields(title = getString(R.string.search_tab_casino), message = message, positiveButtonText = getString(R.string.ok)),
        childFragmentManager,
    )

    /**
     * The config is set before the view is made visible.
     */
    private fun showEmptyView(config: org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig) {
        binding.lottieEmptyView.setLottieConfig(config)
        binding.lottieEmptyView.isVisible = true
    }

    companion object {
        fun newInstance(): CasinoGameSearchFragment = CasinoGameSearchFragment()
    }
}
