/*
 * Immutable description of one game tile: its id, display type, picture source and label, plus
 * load-success and load-error callbacks that default to returning false.
 */
package org.melvorix.uikit.components.gamecollection

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import org.melvorix.uikit.models.PictureSource

data class GameCollectionItemModel(
    val gameId: Long,
    val type: GameCollectionItemType = GameCollectionItemType.Picture,
    val picture: PictureSource,
    val label: String,
    val onLoaded: (Drawable, GameCollectionItem) -> Boolean = { _,_ -> false },
    val onError: (GlideException?) -> Boolean = { false },
)
