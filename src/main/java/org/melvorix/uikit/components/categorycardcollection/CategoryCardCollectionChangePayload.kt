package org.melvorix.uikit.components.categorycardcollection

/**
 * What changed between two versions of a card, for a partial rebind.
 */
internal fun changePayload(oldItem: CategoryCardCollectionItemModel, newItem: CategoryCardCollectionItemModel): Set<Any> =
    buildSet {
        if (oldItem.label != newItem.label) add(LabelChanged(newItem.label))
        if (oldItem.picture != newItem.picture) add(PictureChanged(newItem.picture, newItem.onLoaded, newItem.onError))
    }
