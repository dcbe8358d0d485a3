/*
 * Renders ResultInfoItem rows through an adapter delegate, matched by type among ResultItem
 * entries. It shows each cell's label and value in two separate text views.
 */
package org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.results.adapter

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.InfoBinding
import uimodels.ResultInfoItem
import uimodels.ResultItem

fun infoAdapterDelegate(): AdapterDelegate<List<ResultItem>> =
    adapterDelegateViewBinding<ResultInfoItem, ResultItem, InfoBinding>(
        viewBinding = { inflater, parent -> InfoBinding.inflate(inflater, parent, false) },
        block = {
            bind {
                // Both texts are set on every bind, so a recycled view always shows the current
                // row's label and value.
                binding.title.text = item.title
                binding.value.text = item.value
            }
        }
    )
