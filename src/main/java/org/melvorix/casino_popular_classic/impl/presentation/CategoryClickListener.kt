/*
 * Callback contract for clicks on list items and on category cards, each reported together with
 * the screen name.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import org.melvorix.uikit.components.categorycardcollection.CategoryCardCollectionItemModel

interface CategoryClickListener {
    fun onItemClick(screenName: String, item: Any)
    fun onCategoryCardClick(screenName: String, selectedCategoryCard: CategoryCardCollectionItemModel)
}
