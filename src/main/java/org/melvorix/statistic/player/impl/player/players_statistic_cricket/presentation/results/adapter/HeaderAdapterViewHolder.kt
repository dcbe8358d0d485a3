/*
 * Renders ResultHeaderItem rows through an adapter delegate. It claims only that subtype within
 * the ResultItem list and inflates the header layout without attaching it to the parent.
 */
package org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.results.adapter

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.ItemCricketResultHeaderBinding as HeaderBinding
import uimodels.ResultHeaderItem
import uimodels.ResultItem

fun headerAdapterDelegate(): AdapterDelegate<List<ResultItem>> =
    adapterDelegateViewBinding<ResultHeaderItem, ResultItem, HeaderBinding>(
        viewBinding = { inflater, parent -> HeaderBinding.inflate(inflater, parent, false) },
        block = {
            bind {
                // The binding root itself exposes text, so the section title is written straight
                // onto it.
                binding.root.text = item.title
            }
        }
    )
