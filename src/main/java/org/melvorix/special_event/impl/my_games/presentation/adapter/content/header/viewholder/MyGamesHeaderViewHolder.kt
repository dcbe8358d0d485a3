/*
 * Supplies the list-adapter delegate for the my-games header row. It inflates MyGamesHeaderBinding
 * without attaching it to the parent, accepts only MyGamesHeaderItem entries, and copies the title
 * from g() into the toolbar.
 */
package org.melvorix.special_event.impl.my_games.presentation.adapter.content.header.viewholder

import databinding.MyGamesHeaderBinding
import headermodel.MyGamesHeaderItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun myGamesHeaderAdapterDelegate(): AdapterDelegate<List<AdapterItem>> {
    // The type check ignores the position and the list, so every MyGamesHeaderItem in the list is
    // routed to this delegate.
    return adapterDelegateViewBinding<MyGamesHeaderItem, AdapterItem, MyGamesHeaderBinding>(
        // view binding inflation
        { inflate, parent -> MyGamesHeaderBinding.inflate(inflate, parent, false) },
    ) {
        bind {
            binding.toolbar.title = item.title
        }
    }
}
