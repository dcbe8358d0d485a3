/*
 * Wires `ChampsItemsViewModel` and the shared feed view model to the list, the progress bar, the
 * empty view and the selection bar. Each flow gets its own coroutine in the view lifecycle scope
 * and is observed at `STARTED`. The shared model supplies the multiselect flag and search query,
 * and this fragment sends opened championships back to it. Taps in the adapter go straight to view
 * model methods.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import champsmodels.ChampsItemUiModel
import feedbinding.FragmentChampsFeedBinding
import feedresources.LayoutResources
import feedsowner.FeedsViewModelStoreOwnerProvider
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.linelive.presentation.feeds.child.AbstractItemsViewModel
import org.melvorix.feed.linelive.presentation.feeds.child.showDataState
import org.melvorix.feed.linelive.presentation.feeds.child.showSelected
import org.melvorix.feed.linelive.presentation.feeds.child.champs.adapters.ChampsFeedAdapter
import org.melvorix.feed.linelive.presentation.feeds.screen.FeedsSharedViewModel
import org.melvorix.feed.linelive.presentation.utils.BundleLineLiveScreenType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import sportsfeeddi.sportsFeedComponent

/**
 * The championships of the sports picked in the feed: country groups, favourites, multiselect and
 * the feed's search, each flow of its view model collected while the view is started.
 */
class ChampsItemsFragment : BaseFragment(LayoutResources.fragment_champs_feed) {

    /**
     * Set by `component.inject` in `inject()`; used only to show the favourite-failure message.
     */
    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Built from `screenType`, which is read from the arguments, so `newInstance` must have stored
     * it before first access.
     */
    private val component by lazy { sportsFeedComponent(screenType) }

    private val viewBinding by viewBinding(FragmentChampsFeedBinding::bind)

    /**
     * Lazy, so the adapter and its callbacks to the view model outlive the view; `onDestroyView`
     * detaches it from the old RecyclerView.
     */
    private val adapter: ChampsFeedAdapter by lazy(ProvideAdapterFunction(this)::invoke)

    /**
     * The factory gives the view model a `SavedStateHandle` built from this fragment's arguments,
     * which is where it finds `SPORT_IDS_KEY`.
     */
    private val viewModel: ChampsItemsViewModel by viewModels {
        SavedStateViewModelFactory(component.champsViewModelFactory(), this)
    }

    /**
     * Scoped to the provided owner rather than this fragment, so it is shared with the other feed
     * pages.
     */
    private val sharedViewModel: FeedsSharedViewModel by viewModels(
        ownerProducer = { FeedsViewModelStoreOwnerProvider.provide(this) }
    )

    /**
     * Stored under this key in the arguments, so it survives fragment recreation.
     */
    private var screenType: LineLiveScreenType by BundleLineLiveScreenType("SCREEN_TYPE_KEY")

    override fun inject() {
        component.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.adapter = adapter
        // Turns the shared filter on for this page; `ChampGamesFragment` turns it off.
        sharedViewModel.setFilterEnabled(true)
    }

    /**
     * Seven separate coroutines, so a slow collector does not hold up the others; all of them stop
     * with the view lifecycle.
     */
    override fun onObserveData() {
        val owner = viewLifecycleOwner
        val started = Lifecycle.State.STARTED
        owner.lifecycleScope.launch { ObserveWithLifecycle1(viewModel.dataContainerState, owner, started) { onDataContainerState(it) }.invoke(this) }
        owner.lifecycleScope.launch { ObserveWithLifecycle2(viewModel.itemsState, owner, started) { onItems(it) }.invoke(this) }
        owner.lifecycleScope.launch { ObserveWithLifecycle3(viewModel.loadingState, owner, started) { onLoadingState(it) }.invoke(this) }
        owner.lifecycleScope.launch { ObserveWithLifecycle4(viewModel.selectionState, owner, started) { onSelectionState(it) }.invoke(this) }
        owner.lifecycleScope.launch { ObserveWithLifecycle5(viewModel.actions, owner, started) { onViewAction(it) }.invoke(this) }
        owner.lifecycleScope.launch { sharedViewModel.multiselectState.observeWithLifecycle6(owner, started) { onMultiselectState(it) } }
        // Each query from the shared search refilters the championships in place, without a new
        // request.
        owner.lifecycleScope.launch { sharedViewModel.queryState.observeWithLifecycle7(owner, started) { viewModel.onQueryChanged(it) } }
    }

    /**
     * Each adapter callback is a direct reference to a view model method.
     */
    fun provideAdapter(): ChampsFeedAdapter = ChampsFeedAdapter(
        viewModel::onGroupClicked,
        viewModel::onSubItemClicked,
        viewModel::onFavoriteStateChanged,
        viewModel::onSelectionCountChanged,
    )

    fun onDataContainerState(state: AbstractItemsViewModel.DataState) {
        viewBinding.lottieEmptyView.showDataState(state)
    }

    fun onItems(items: List<ChampsItemUiModel>) {
        adapter.updateItems(items)
    }

    fun onLoadingState(loading: Boolean) {
        viewBinding.progress.isVisible = loading
    }

    /**
     * Both need the flag: the view model resets the selection count, and the adapter shows or
     * hides the checkboxes.
     */
    fun onMultiselectState(enabled: Boolean) {
        viewModel.setMultiselect(enabled)
        adapter.setMultiselect(enabled)
    }

    /**
     * `Hidden` maps to a null count, which hides the bar, and to an empty set, which clears all
     * ticks.
     */
    fun onSelectionState(state: ChampsItemsViewModel.SelectionState) {
        val shown = state as? ChampsItemsViewModel.SelectionState.Visible
        viewBinding.selectedView.showSelected(shown?.selectedCount, shown?.totalCount ?: 0)
        adapter.updateSelection(shown?.selectedIds.orEmpty())
    }

    /**
     * Other view actions are ignored; `OpenGames` is handed to the shared view model with this
     * page's screen type.
     */
    fun onViewAction(action: AbstractItemsViewModel.ViewAction) {
        val custom = (action as? AbstractItemsViewModel.ViewAction.CustomAction)?.action
        if (custom is ChampsItemsViewModel.OpenGames) sharedViewModel.onChampClicked(screenType, custom.champId, custom.title)
        // `FavoriteNotSaved` is a data object, so `==` matches it.
        if (custom == ChampsItemsViewModel.FavoriteNotSaved) {
            snackbarManager.show(model = SnackbarModel(type = SnackBarType.SnackBarTypeThree, title = getString(R.string.data_retrieval_error)), fragment = this)
        }
    }

    /**
     * Detaching the adapter unlinks it from the destroyed RecyclerView, since the lazy adapter
     * stays alive with the fragment.
     */
    override fun onDestroyView() {
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        const val SPORT_IDS_KEY = "SPORT_IDS_KEY"

        /**
         * Sport ids travel as a `LongArray` because that is how they can go into a Bundle; the
         * view model reads them back with `get<LongArray>`.
         */
        fun newInstance(screenType: LineLiveScreenType, sportIds: Set<Long>): ChampsItemsFragment =
            ChampsItemsFragment().apply {
                arguments = bundleOf(SPORT_IDS_KEY to sportIds.toLongArray())
                this.screenType = screenType
            }
    }
}
