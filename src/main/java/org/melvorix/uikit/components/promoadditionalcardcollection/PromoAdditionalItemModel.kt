/*
 * Holds one promo card's id, label, picture and image-load callbacks.
 */
package org.melvorix.uikit.components.promoadditionalcardcollection

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import org.melvorix.uikit.models.PictureSource

/**
 * Data-class equality includes the callback lambdas, so passing a new lambda instance counts as
 * changed contents.
 */
data class PromoAdditionalItemModel(
    var promoId: Long,
    var label: String,
    var picture: PictureSource,
    var onLoaded: (drawable: Drawable, item: PromoAdditionalItem) -> Boolean = { _, _ -> false },
    var onError: (GlideException?) -> Boolean = { false },
) : PromoAdditionalListItem
