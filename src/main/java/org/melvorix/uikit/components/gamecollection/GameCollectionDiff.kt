/*
 * Compares two item models and returns change payloads: LabelChanged when labels differ,
 * PictureChanged with the new picture and callbacks when pictures differ, otherwise an empty set.
 */
package org.melvorix.uikit.components.gamecollection

internal fun GameCollectionItemModel.computeChanges(newModel: GameCollectionItemModel): Set<Any> = mutableSetOf<Any>().apply {
    if (label != newModel.label) {
        add(LabelChanged(newModel.label))
    }
    if (picture != newModel.picture) {
        add(
            PictureChanged(
                picture = newModel.picture,
                onLoaded = newModel.onLoaded,
                onError = newModel.onError,
            )
        )
    }
}
