/*
 * Compares two models field by field and adds one payload for each field that changed.
 */
package org.melvorix.uikit.components.promoadditionalcardcollection

@Suppress("UNCHECKED_CAST")
internal fun PromoAdditionalItemModel.diff(newModel: PromoAdditionalItemModel): Set<Any> =
    buildSet {
        if (label != newModel.label) {
            add(LabelChanged(newModel.label))
        }
        // The payload carries the new callbacks so that the reloaded picture reports to them.
        if (picture != newModel.picture) {
            add(PictureChanged(newModel.picture, newModel.onLoaded, newModel.onError))
        }
    }
