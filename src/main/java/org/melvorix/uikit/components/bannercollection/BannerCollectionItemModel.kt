/*
 * Holds the data for one banner: an id, a picture source, a title, an optional subtitle, a
 * gradient flag and two image-load callbacks whose defaults both return false.
 */
package org.melvorix.uikit.components.bannercollection

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import org.melvorix.uikit.models.PictureSource

data class BannerCollectionItemModel(
    val bannerId: Int,
    val picture: PictureSource,
    val title: String,
    val subtitle: String = "",
    val showGradient: Boolean = true,
    val onLoaded: (resource: Drawable, item: BannerCollectionItem) -> Boolean = { _, _ -> false },
    val onError: (e: GlideException?) -> Boolean = { false },
)
