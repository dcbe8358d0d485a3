/*
 * Each banner shape names the item layout it inflates, the width and height dimension resources of
 * its picture, and whether it has a gradient.
 */
package org.melvorix.uikit.components.bannercollection

import uikit.DimenRes
import uikit.LayoutRes

/**
 * Shapes of the promo banners; the order matches the attr enum bannerType.
 */
enum class BannerCollectionType(
    val layoutResId: Int,
    val pictureWidthRes: Int,
    val pictureHeightRes: Int,
    val hasGradient: Boolean,
) {
    RectangleHorizontal(LayoutRes.banner_collection_picture_item, DimenRes.size_320, DimenRes.size_120, true),
    RectangleVertical(LayoutRes.banner_collection_picture_item, DimenRes.size_136, DimenRes.size_200, true),
    /**
     * CardHorizontal and SquareS are the only shapes without a gradient, and each uses its own
     * layout.
     */
    CardHorizontal(LayoutRes.banner_collection_card_item, DimenRes.size_104, DimenRes.size_104, false),
    SquareL(LayoutRes.banner_collection_picture_item, DimenRes.size_160, DimenRes.size_160, true),
    SquareS(LayoutRes.banner_collection_titled_item, DimenRes.size_80, DimenRes.size_80, false),
}
