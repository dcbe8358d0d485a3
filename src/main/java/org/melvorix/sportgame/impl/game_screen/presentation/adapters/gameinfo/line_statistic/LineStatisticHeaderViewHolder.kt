/*
 * Renders header rows of a LineStatisticItem list: the delegate inflates
 * LineStatisticHeaderBinding and copies the header item's text into its text view.
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.line_statistic

import fi3.LineStatisticHeaderBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun lineStatisticHeaderDelegate(): AdapterDelegate<List<LineStatisticItem>> =
    adapterDelegateViewBinding<LineStatisticItem.Header, LineStatisticItem, LineStatisticHeaderBinding>(
        viewBinding = { layoutInflater, parent -> LineStatisticHeaderBinding.inflate(layoutInflater, parent, false) },
    ) {
        bind {
            binding.textView.text = item.text
        }
    }
