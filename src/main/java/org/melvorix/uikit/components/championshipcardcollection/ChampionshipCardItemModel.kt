/*
 * Holds one championship card's id, picture or action-icon content, label text and image-load
 * callbacks.
 */
package org.melvorix.uikit.components.championshipcardcollection

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException

public data class ChampionshipCardItemModel(
    public val bannerId: Int,
    public val type: CardItemType,
    public val label: String,
    public val onLoaded: (Drawable, ChampionshipCardCollectionItem) -> Boolean = { _, _ -> false },
    public val onError: (GlideException?) -> Boolean = { false },
)
