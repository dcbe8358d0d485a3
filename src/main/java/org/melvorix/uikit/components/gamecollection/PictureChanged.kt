/*
 * Change payload carrying a new picture source with its load callbacks; onLoaded defaults to
 * returning false, while onError must always be supplied.
 */
package org.melvorix.uikit.components.gamecollection

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import org.melvorix.uikit.models.PictureSource

internal data class PictureChanged(
    val picture: PictureSource,
    val onLoaded: (Drawable, GameCollectionItem) -> Boolean = { _, _ -> false },
    val onError: (GlideException?) -> Boolean,
)
