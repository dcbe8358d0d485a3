/*
 * Renders header rows of a LineStatisticItem list: the delegate inflates
 * LineStatisticHeaderBinding and copies the header item's text into its text view.
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.line_statistic

import fi3.LineStatisticHeaderBinding
import u5.c_2
import v5.adapterDelegateViewBinding

fun lineStatisticHeaderDelegate(): c_2<List<LineStatisticItem>> =
    adapterDelegateViewBinding<LineStatisticItem.Header, LineStatisticItem, LineStatisticHeaderBinding>(
        viewBinding = { layoutInflater, parent -> LineStatisticHeaderBinding.inflate(layoutInflater, parent, false) },
    ) {
        b {
            c().textView.text = g().text
        }
    }
