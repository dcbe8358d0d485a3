/*
 * Lists short-info rows, diffing each submitted list off the main thread with
 * ShortInfoUiItem.diffCallback through its single delegate.
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.shortinfo

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import org.melvorix.client1.R

class ShortInfoAdapter : AsyncListDifferDelegationAdapter<ShortInfoUiItem>(
    ShortInfoUiItem.diffCallback
) {
    init {
        delegatesManager.addDelegate(R.layout.short_info, shortInfoDelegate())
    }
}
