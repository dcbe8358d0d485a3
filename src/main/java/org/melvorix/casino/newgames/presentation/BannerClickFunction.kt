/*
 * Wraps a view model as a two-argument callback that passes a clicked banner item and an Int,
 * unchanged, to onBannerClick.
 */
package org.melvorix.casino.newgames.presentation

import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel

internal class BannerClickFunction(private val receiver: Any?) :
    Function2<BannerCollectionItemModel, Int, Unit> {
    /**
     * The cast fails if the receiver is not a NewGamesFolderViewModel.
     */
    override fun invoke(p0: BannerCollectionItemModel, p1: Int) {
        (receiver as NewGamesFolderViewModel).onBannerClick(p0, p1)
    }
}
