package gamesadapter

import gamecard.GameCardClickListener
import gamecard.GameCardCommonAdapterDelegates
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** The game cards of a classic popular events tab; taps go to [listener]. */
class PopularClassicGamesAdapter(
    delegates: GameCardCommonAdapterDelegates,
    listener: GameCardClickListener,
) : DelegationAdapter() {

    init {
        delegates.registerDelegates(delegatesManager, listener)
    }

    fun submitItems(items: List<AdapterItem>, commitCallback: () -> Unit) = setItems(items) { commitCallback() }
}
