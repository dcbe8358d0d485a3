/*
 * Routes a banner click to the same itemCategoryClicked handler used for category items, so both
 * click sources share one handling path.
 */
package org.melvorix.casino.category.presentation

import mh0.GamesCategory as CasinoCategoryModel

internal class PartitionsBannerItemClickedFunction(
    private val fragment: CasinoCategoriesFragment,
) : Function1<CasinoCategoryModel, Unit> {
    override fun invoke(p1: CasinoCategoryModel) {
        fragment.itemCategoryClicked(p1)
    }
}
