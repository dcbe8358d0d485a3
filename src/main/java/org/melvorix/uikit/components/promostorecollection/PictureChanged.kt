/*
 * Bundles a picture source with two callbacks: one gets the loaded drawable and its collection
 * item, the other gets a Glide load failure.
 */
package org.melvorix.uikit.components.promostorecollection

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import org.melvorix.uikit.models.PictureSource

internal data class PictureChanged(
    val picture: PictureSource,
    val onLoaded: (Drawable, PromoStoreCollectionItem) -> Boolean,
    val onError: (GlideException?) -> Boolean
)
