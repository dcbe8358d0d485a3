/*
 * A delegate-based list adapter whose delegates are all registered at construction into the base
 * adapter's delegatesManager. The two header delegates are added directly. Game-card and
 * result-card delegates come from their own delegate groups, each bound to the view model or
 * callback that handles its items' actions.
 */
package searchadapters

import gamecard.GameCardCommonAdapterDelegate
import gamecard.GameCardViewModel
import org.melvorix.special_event.impl.search.presentation.adapters.search.header.searchHeaderAdapterDelegate
import org.melvorix.special_event.impl.search.presentation.adapters.search.near_header.nearHeaderAdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.BaseAdapter
import resultgamecard.ResultGameCardAdapterDelegates
import resultgamecard.ResultGameCardViewModel

/** The search list: headers, game cards and result cards. */
class SearchAdapter(
    gameCardCommonAdapter: GameCardCommonAdapterDelegate,
    viewModel: GameCardViewModel,
    resultGameCardAdapters: ResultGameCardAdapterDelegates,
    searchAdapterCallback: ResultGameCardViewModel,
) : BaseAdapter() {

    /**
     * This runs in init, so the manager is filled before the adapter receives any item.
     */
    init {
        delegatesManager.addDelegate(searchHeaderAdapterDelegate())
        delegatesManager.addDelegate(nearHeaderAdapterDelegate())
        gameCardCommonAdapter.registerDelegates(delegatesManager, viewModel)
        resultGameCardAdapters.registerDelegates(delegatesManager, searchAdapterCallback)
    }
}
