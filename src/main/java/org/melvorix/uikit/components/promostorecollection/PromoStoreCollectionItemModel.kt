/*
 * Holds the data for one promo store cell, which diffing identifies by promoId. The default
 * callbacks return false, and because they are data class fields, these lambdas take part in
 * equality by reference.
 */
package org.melvorix.uikit.components.promostorecollection

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import org.melvorix.uikit.models.PictureSource

data class PromoStoreCollectionItemModel(
    val promoId: Long,
    val label: String,
    val count: Int,
    val unit: String,
    val picture: PictureSource,
    val onLoaded: (Drawable, PromoStoreCollectionItem) -> Boolean = { _, _ -> false },
    val onError: (GlideException?) -> Boolean = { false },
) : PromoStoreCollectionModel
