/*
 * Supplies the list-adapter delegate for a my-games location row. It accepts only
 * MyGamesLocationItem entries, forwards taps to MyGamesLocationClickListener, and fills the
 * toolbar title and labels from g().
 */
package org.melvorix.special_event.impl.my_games.presentation.adapter.content.location.viewholder

import android.view.LayoutInflater
import databinding.MyGamesLocationBinding
import listener.MyGamesLocationClickListener
import locationmodel.MyGamesLocationItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import u5.c_2
import v5.b_2

fun myGamesLocationAdapterDelegate(
    myGamesLocationClickListener: MyGamesLocationClickListener
): c_2<List<AdapterItem>> =
    b_2<MyGamesLocationItem, AdapterItem, MyGamesLocationBinding>(
        // view binding inflation
        { inflate, parent -> MyGamesLocationBinding.inflate(inflate, parent, false) },
        // view type check
        { item, _, _ -> item is MyGamesLocationItem },
        // holder setup
        {
            // The click handler reads g() when the tap happens, not when it is set, so it reports
            // that moment's locationId and title.
            c().vClickableArea.setDebouncedOnClickListener {
                myGamesLocationClickListener.onLocationClick(
                    g().locationId,
                    g().title
                )
            }
            b {
                c().toolbar.title = g().title
                // The text is cleared before setLabels so earlier text does not remain next to the
                // new labels.
                c().labels.setText("")
                c().labels.setLabels(g().labels)
            }
        },
        // layout inflater for the parent
        { parent -> LayoutInflater.from(parent.context) }
    )
