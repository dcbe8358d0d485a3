/*
 * Default onLoaded callback that ignores the drawable and item and always returns false.
 */
package org.melvorix.uikit.components.categorycardcollection

import android.graphics.drawable.Drawable

internal object PictureChangedDefaultOnLoaded : (Drawable, CategoryCardCollectionItem) -> Boolean {
    override fun invoke(drawable: Drawable, item: CategoryCardCollectionItem): Boolean {
        return false
    }

}
