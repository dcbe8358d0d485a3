/*
 * Shows one championship's games as cards, with a spinner and an empty or error view. The view
 * model's three flows are observed with the view lifecycle. Taps on cards reach the view model,
 * which is the adapter's click listener.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.games

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import feedbinding.FragmentChampsFeedBinding
import feedresources.LayoutResources
import feedsowner.FeedsViewModelStoreOwnerProvider
import gamecard.GameCardCommonAdapterDelegates
import gamesadapter.PopularClassicGamesAdapter
import javax.inject.Inject
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.linelive.presentation.feeds.child.showDataState
import org.melvorix.feed.linelive.presentation.feeds.screen.FeedsSharedViewModel
import org.melvorix.feed.linelive.presentation.utils.BundleLineLiveScreenType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import sportsfeeddi.sportsFeedComponent

/** The feed's page of a championship's games: the game cards, the loading and the empty view. */
class ChampGamesFragment : BaseFragment(LayoutResources.fragment_champs_feed) {

    /**
     * Set by `component.inject` in `inject()`, before the lazy adapter first needs it.
     */
    @Inject
    lateinit var gameCardCommonAdapterDelegates: GameCardCommonAdapterDelegates

    /**
     * Depends on `screenType`, so the arguments must already hold it.
     */
    private val component by lazy { sportsFeedComponent(screenType) }

    private val viewBinding by viewBinding(FragmentChampsFeedBinding::bind)

    /**
     * The view model is passed as the adapter's click listener, so card taps land in
     * `ChampGamesViewModel.onGameClick`.
     */
    private val adapter by lazy { PopularClassicGamesAdapter(gameCardCommonAdapterDelegates, viewModel) }

    /**
     * The saved-state factory gives the view model this fragment's arguments, including
     * `CHAMP_ID_KEY`.
     */
    private val viewModel: ChampGamesViewModel by viewModels {
        SavedStateViewModelFactory(component.gamesViewModelFactory(), this)
    }

    private val sharedViewModel: FeedsSharedViewModel by viewModels(
        ownerProducer = { FeedsViewModelStoreOwnerProvider.provide(this) }
    )

    /**
     * Kept in the arguments, so it survives fragment recreation.
     */
    private var screenType: LineLiveScreenType by BundleLineLiveScreenType("SCREEN_TYPE_KEY")

    override fun inject() {
        component.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.adapter = adapter
        // Disables the shared filter on this page; the championships page enables it.
        sharedViewModel.setFilterEnabled(false)
    }

    override fun onObserveData() {
        // Each observation is bound to `viewLifecycleOwner`, so none outlives the view.
        viewModel.dataContainerState.observeWithLifecycle(viewLifecycleOwner) { viewBinding.lottieEmptyView.showDataState(it) }
        viewModel.itemsState.observeWithLifecycle(viewLifecycleOwner) { adapter.setItems(it) }
        viewModel.loadingState.observeWithLifecycle(viewLifecycleOwner) { viewBinding.progress.isVisible = it }
    }

    /**
     * Unlinks the lazy adapter, which lives as long as the fragment, from the destroyed
     * RecyclerView.
     */
    override fun onDestroyView() {
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        const val CHAMP_ID_KEY = "CHAMP_ID_KEY"

        /**
         * The id is stored as a `Long`; the view model reads it back with `get<Long>`.
         */
        fun newInstance(screenType: LineLiveScreenType, champId: Long): ChampGamesFragment =
            ChampGamesFragment().apply {
                arguments = bundleOf(CHAMP_ID_KEY to champId)
                this.screenType = screenType
            }
    }
}
