package org.melvorix.uikit.components.bannercollection

/**
 * What changed between two versions of a banner, for a partial rebind.
 */
internal fun BannerCollectionItemModel.bannerCollectionChangePayload(newItem: BannerCollectionItemModel): Set<Any> =
    buildSet {
        if (title != newItem.title) add(LabelChanged(newItem.title))
        if (subtitle != newItem.subtitle) add(SubtitleChanged(newItem.subtitle))
        if (picture != newItem.picture) add(PictureChanged(newItem.picture, newItem.onLoaded, newItem.onError))
    }
