/*
 * Holds one card's data, and bannerId identifies it for diffing. Equality covers the lambda
 * fields, so distinct lambda instances make otherwise equal models unequal.
 */
package org.melvorix.uikit.components.categorycardcollection

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import org.melvorix.uikit.models.PictureSource

data class CategoryCardCollectionItemModel(
    val bannerId: Int,
    val picture: PictureSource,
    val label: String,
    val onLoaded: (Drawable, CategoryCardCollectionItem) -> Boolean = { _, _ -> false },
    val onError: (GlideException?) -> Boolean = { false },
)
