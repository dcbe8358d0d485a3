/*
 * Builds a PictureSource from a layered drawable: an optional picture sized to a collection type's
 * dimension resources, with an optional icon centred over it. The public methods only choose the
 * resources and dimensions, and compose loads, stacks and positions the layers.
 */
package org.melvorix.uikit.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import androidx.appcompat.content.res.AppCompatResources
import org.melvorix.uikit.components.bannercollection.BannerCollectionType
import org.melvorix.uikit.components.gamecollection.GameCollectionType
import org.melvorix.uikit.models.PictureSource

/**
 * Placeholder pictures of the collections: a picture of the item's size with an icon in its
 * centre.
 */
object ImageLinkFactory {

    fun createPlaceholder(context: Context, type: BannerCollectionType, iconRes: Int, pictureRes: Int): PictureSource =
        compose(context, iconRes, pictureRes, type.pictureWidthRes, type.pictureHeightRes)

    fun create(context: Context, type: GameCollectionType, iconRes: Int, pictureRes: Int): PictureSource =
        compose(context, iconRes, pictureRes, type.pictureWidthRes, type.pictureHeightRes)

    /**
     * Passes icon 0, so only the circle or rectangle picture is layered.
     */
    fun createPlaceholderPicture(
        context: Context,
        type: GameCollectionType,
        circlePlaceholder: Int,
        rectanglePlaceholder: Int,
    ): PictureSource = compose(
        context,
        0,
        if (type == GameCollectionType.Circle) circlePlaceholder else rectanglePlaceholder,
        type.pictureWidthRes,
        type.pictureHeightRes,
    )

    private fun compose(context: Context, iconRes: Int, pictureRes: Int, widthRes: Int, heightRes: Int): PictureSource {
        // A resource id of 0 gives no drawable instead of a lookup.
        fun drawable(res: Int): Drawable? = res.takeIf { it != 0 }?.let { AppCompatResources.getDrawable(context, it) }
        val picture = drawable(pictureRes)
        val icon = drawable(iconRes)
        // The picture comes first so the icon is drawn on top; with neither present, the source
        // wraps null.
        val layers = listOfNotNull(picture, icon)
        if (layers.isEmpty()) return PictureSource.DrawableLink(null)
        return PictureSource.DrawableLink(
            LayerDrawable(layers.toTypedArray()).apply {
                if (picture != null) {
                    // Layer 0 is the picture whenever it exists, and it is sized in pixels from
                    // the type's dimension resources.
                    setLayerSize(0, context.resources.getDimensionPixelSize(widthRes), context.resources.getDimensionPixelSize(heightRes))
                }
                // The icon is always the last layer: index 1 with a picture, index 0 without.
                if (icon != null) setLayerGravity(layers.lastIndex, Gravity.CENTER)
            },
        )
    }
}
