/*
 * Carries a changed card content type with its image load and error callbacks.
 */
package org.melvorix.uikit.components.championshipcardcollection

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException

internal data class PictureChanged(
    val cardItemType: CardItemType,
    val onLoaded: (Drawable, ChampionshipCardCollectionItem) -> Boolean = { _, _ -> false },
    val onError: (GlideException?) -> Boolean,
)
