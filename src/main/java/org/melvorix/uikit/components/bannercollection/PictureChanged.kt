/*
 * Pairs a new picture source with its load callbacks; onLoaded defaults to returning false, while
 * onError has no default and must be given.
 */
package org.melvorix.uikit.components.bannercollection

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import org.melvorix.uikit.models.PictureSource

internal data class PictureChanged(
    val picture: PictureSource,
    val onLoaded: (resource: Drawable, item: BannerCollectionItem) -> Boolean = { _, _ -> false },
    val onError: (e: GlideException?) -> Boolean,
)
