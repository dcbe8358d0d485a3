/*
 * Declares click callbacks for popular-screen content, each carrying the name of the screen where
 * the click happened.
 */
package org.melvorix.casino_popular.impl.presentation

import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel
import org.melvorix.uikit.components.categorycardcollection.CategoryCardCollectionItemModel

interface PopularClickListener {

    /**
     * The item is typed Any, so implementers must check its runtime type themselves.
     */
    fun onItemClick(screenName: String, item: Any)

    fun onBannerClick(screenName: String, selectedBanner: BannerCollectionItemModel, position: Int)

    fun onCategoryCardClick(screenName: String, selectedCategoryCard: CategoryCardCollectionItemModel)

}
