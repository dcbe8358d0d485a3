/*
 * Forwards a clicked CasinoCategoryModel to the fragment's itemCategoryClicked, so a list can
 * report clicks through a plain function type.
 */
package org.melvorix.casino.category.presentation

import mh0.GamesCategory as CasinoCategoryModel

internal class CategoryItemClickedFunction(
    private val fragment: CasinoCategoriesFragment,
) : Function1<CasinoCategoryModel, Unit> {
    override fun invoke(p1: CasinoCategoryModel) {
        fragment.itemCategoryClicked(p1)
    }
}
