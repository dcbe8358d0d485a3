/*
 * Supplies the list-adapter delegate for the my-games header row. It inflates MyGamesHeaderBinding
 * without attaching it to the parent, accepts only MyGamesHeaderItem entries, and copies the title
 * from g() into the toolbar.
 */
package org.melvorix.special_event.impl.my_games.presentation.adapter.content.header.viewholder

import android.view.LayoutInflater
import databinding.MyGamesHeaderBinding
import headermodel.MyGamesHeaderItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import u5.c_2
import v5.b_2

fun myGamesHeaderAdapterDelegate(): c_2<List<AdapterItem>> {
    // The type check ignores the position and the list, so every MyGamesHeaderItem in the list is
    // routed to this delegate.
    return b_2<MyGamesHeaderItem, AdapterItem, MyGamesHeaderBinding>(
        // view binding inflation
        { inflate, parent -> MyGamesHeaderBinding.inflate(inflate, parent, false) },
        // view type check
        { item, _, _ ->
            item is MyGamesHeaderItem
        },
        // holder setup
        {
            b {
                c().toolbar.title = g().title
            }
        },
        // layout inflater for the parent
        { parent -> LayoutInflater.from(parent.context) }
    )
}
