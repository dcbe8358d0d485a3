/*
 * Shows the sports of the followed countries: a sideways row of countries above a list of sports,
 * both fed by SportsByCountryViewModel. FeedsSharedViewModel is taken from the owner that
 * FeedsViewModelStoreOwnerProvider gives and links the list to the feed screen. onInitView wires
 * the adapters and pull-to-refresh and enables the feed's filter. onObserveData starts one
 * collector per stream, and the collectors call back into the public methods here. The search
 * query and multiselect go into the view model. Countries, sports, selection and data state come
 * back to the adapters and views. A Multi action goes up to the shared view model, which opens
 * championships.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import countries.CountriesAdapter
import countries.CountryItem
import feedbinding.FragmentSportsByCountryBinding
import feedresources.LayoutResources
import feedsowner.FeedsViewModelStoreOwnerProvider
import kotlinx.coroutines.launch
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.linelive.presentation.feeds.child.AbstractItemsViewModel
import org.melvorix.feed.linelive.presentation.feeds.child.showDataState
import org.melvorix.feed.linelive.presentation.feeds.child.showSelected
import org.melvorix.feed.linelive.presentation.feeds.child.sports.all.SportItemsViewModel
import org.melvorix.feed.linelive.presentation.feeds.screen.FeedsSharedViewModel
import org.melvorix.feed.linelive.presentation.utils.BundleLineLiveScreenType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import sportsfeed.SportsFeedAdapter
import sportsfeeddi.sportsFeedComponent
import sportsfeedmodels.ItemModel

/**
 * The sports of the countries the user follows, under the row of those countries (each removable),
 * with pull-to-refresh, multiselect and the feed's search; a sport opens its championships.
 */
class SportsByCountryFragment : BaseFragment(LayoutResources.fragment_sports_by_country) {

    /**
     * Built on first use, by which time screenType can be read from the arguments that newInstance
     * filled.
     */
    private val component by lazy { sportsFeedComponent(screenType) }

    private val viewBinding by viewBinding(FragmentSportsByCountryBinding::bind)

    private val viewModel: SportsByCountryViewModel by viewModels(ownerProducer = FragmentProducer(this)) {
        SavedStateViewModelFactory(component.countriesViewModelFactory(), this)
    }

    /**
     * Comes from the store of the owner the provider returns, not from this fragment's own store.
     * Query, multiselect and open requests reach whoever observes that same instance.
     */
    private val sharedViewModel: FeedsSharedViewModel by createViewModelLazy(
        FeedsSharedViewModel::class,
        ViewModelStoreProducer(lazy(ViewModelStoreOwnerProducer { FeedsViewModelStoreOwnerProvider.provide(this) })),
    )

    /**
     * A tap opens the sport's championships through the view model. Selection changes go to
     * onSelectionCountChanged, and the resulting state returns through onSelectionState.
     */
    private val sportsAdapter by lazy { SportsFeedAdapter({ viewModel.onItemClick(it) }, viewModel::onSelectionCountChanged) }

    /**
     * The adapter reports a remove tap by position, and the view model maps that position to the
     * country shown there.
     */
    private val countriesAdapter by lazy { CountriesAdapter(FollowedCountryRemoveFunction(viewModel)::invoke) }

    private var screenType: LineLiveScreenType by BundleLineLiveScreenType("SCREEN_TYPE_KEY")

    override fun onInitView(savedInstanceState: Bundle?) {
        // Countries scroll sideways above the vertical sports list.
        viewBinding.countries.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        viewBinding.countries.adapter = countriesAdapter
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.adapter = sportsAdapter
        // The spinner is switched off by the refreshingState collector once the load ends, whether
        // it succeeds or fails.
        viewBinding.refresh.setOnRefreshListener(viewModel::onRefresh)
        // Tells the feed screen that this list can be narrowed, which makes its multiselect button
        // visible.
        sharedViewModel.setFilterEnabled(true)
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        val started = Lifecycle.State.STARTED
        val fragment = this
        // Each stream is collected in the view lifecycle's scope only while the view is at least
        // STARTED. The reference passed in hands each value to this fragment, the view model or
        // the refresh view.
        owner.lifecycleScope.launch { observeWithLifecycle(viewModel.refreshingState, owner, started, RefreshingReference(viewBinding.refresh)) }
        owner.lifecycleScope.launch { viewModel.dataContainerState.observeWithLifecycle6(owner, started, DataContainerStateReference(fragment)) }
        owner.lifecycleScope.launch { viewModel.countriesState.observeWithLifecycle7(owner, started, CountriesReference(fragment)) }
        owner.lifecycleScope.launch { viewModel.itemsState.observeWithLifecycle8(owner, started, ItemsReference(fragment)) }
        owner.lifecycleScope.launch { observeWithLifecycle(viewModel.selectionState, owner, started, SelectionStateReference(fragment)) }
        owner.lifecycleScope.launch { observeWithLifecycle(viewModel.actions, owner, started, ViewActionReference(fragment)) }
        // Multiselect toggled on the feed screen arrives in onMultiselectState, which updates both
        // the view model and the adapter.
        owner.lifecycleScope.launch { observeWithLifecycle(sharedViewModel.multiselectState, owner, started, MultiselectStateReference(fragment)) }
        // The feed's search text goes straight to the view model, which filters the sports by
        // name.
        owner.lifecycleScope.launch { observeWithLifecycle(sharedViewModel.queryState, owner, started, QueryChangedReference(viewModel)) }
    }

    fun updateCountries(items: List<CountryItem>) {
        countriesAdapter.updateItems(items)
    }

    fun onDataContainerState(state: AbstractItemsViewModel.DataState) {
        viewBinding.lottieEmptyView.showDataState(state)
    }

    fun onItems(items: List<ItemModel>) {
        sportsAdapter.updateItems(items)
    }

    fun onMultiselectState(enabled: Boolean) {
        viewModel.setMultiselect(enabled)
        sportsAdapter.setMultiselect(enabled)
    }

    /**
     * Hidden maps to a null count and a total of 0. Visible passes its counts, so 2 of 5 picked
     * gives showSelected(2, 5). The adapter's all-picked flag is true only when the count equals
     * the total, as with 5 of 5.
     */
    fun onSelectionState(state: SportsByCountryViewModel.SelectionState) {
        val shown = state as? SportsByCountryViewModel.SelectionState.Visible
        viewBinding.selectedView.showSelected(shown?.selectedCount, shown?.totalCount ?: 0)
        sportsAdapter.updateSelection(shown?.selectedIds.orEmpty(), shown != null && shown.selectedCount == shown.totalCount)
    }

    fun onViewAction(action: AbstractItemsViewModel.ViewAction) {
        // Only a CustomAction wrapping a Multi is handled; a Single or any other action stops
        // here.
        val open = (action as? AbstractItemsViewModel.ViewAction.CustomAction)?.action as? SportItemsViewModel.CustomAction.Multi ?: return
        sharedViewModel.onMultiAction(open.first, open.second, open.third)
    }

    override fun onDestroyView() {
        // Detaching the adapters lets the recycler views be released while the fragment and its
        // lazily built adapters live on.
        viewBinding.recyclerView.adapter = null
        viewBinding.countries.adapter = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(screenType: LineLiveScreenType): SportsByCountryFragment =
            SportsByCountryFragment().apply { this.screenType = screenType }
    }
}
