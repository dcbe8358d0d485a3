/*
 * Card content is either a picture from a source or an action icon.
 */
package org.melvorix.uikit.components.championshipcardcollection

import org.melvorix.uikit.models.PictureSource

public sealed interface CardItemType {
    public data class Picture(val pictureLink: PictureSource) : CardItemType
    public data object ActionIcon : CardItemType
}
