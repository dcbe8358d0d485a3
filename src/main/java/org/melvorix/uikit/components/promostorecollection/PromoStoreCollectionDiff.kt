/*
 * Turns the field differences between two item models into partial-update payloads for DiffUtil.
 */
package org.melvorix.uikit.components.promostorecollection

// Collects a payload for each displayed field that differs in the new model.
internal fun PromoStoreCollectionItemModel.diffPayloads(newModel: PromoStoreCollectionItemModel): Set<Any> = mutableSetOf<Any>().apply {
    if (label != newModel.label) {
        add(LabelChanged(newModel.label))
    }
    if (count != newModel.count || unit != newModel.unit) {
        add(CountChanged(newModel.count, newModel.unit))
    }
    // The new callbacks travel with the picture, so the reload reports to the current listeners.
    if (picture != newModel.picture) {
        add(PictureChanged(
            picture = newModel.picture,
            onLoaded = newModel.onLoaded,
            onError = newModel.onError
        ))
    }
}
