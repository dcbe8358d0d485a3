/*
 * Payload for a changed picture, carrying the new source plus the load and error callbacks to use.
 */
package org.melvorix.uikit.components.promoadditionalcardcollection

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import org.melvorix.uikit.models.PictureSource

internal data class PictureChanged(
    val picture: PictureSource,
    val onLoaded: (drawable: Drawable, item: PromoAdditionalItem) -> Boolean = { _, _ -> false },
    val onError: (GlideException?) -> Boolean,
)
