/*
 * Bundles a picture source with callbacks for a loaded drawable, given with its item, and for a
 * GlideException load failure; each callback returns a Boolean.
 */
package org.melvorix.uikit.components.categorycardcollection

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import org.melvorix.uikit.models.PictureSource

internal data class PictureChanged(
    val picture: PictureSource,
    val onLoaded: (Drawable, CategoryCardCollectionItem) -> Boolean,
    val onError: (GlideException?) -> Boolean,
)
