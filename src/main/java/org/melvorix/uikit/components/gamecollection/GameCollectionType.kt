/*
 * Maps each game tile shape to the resources that draw it: item layout, picture width and height,
 * corner shape, caption style, whether a gradient is drawn, icon size, and the name the games
 * config uses. The picture sizes and icon size are dimension resource ids, not pixels.
 */
package org.melvorix.uikit.components.gamecollection

import uikit.DimenRes
import uikit.LayoutRes
import uikit.StyleRes

/**
 * Tile shapes of a game collection; [configType] is the name the games config uses for it.
 */
enum class GameCollectionType(
    val layoutResId: Int,
    val pictureWidthRes: Int,
    val pictureHeightRes: Int,
    val shapeAppearanceRes: Int,
    val textStyleRes: Int,
    val hasGradient: Boolean,
    val iconSizeRes: Int,
    val configType: String,
) {
    Rectangle(
        LayoutRes.game_collection_overlay_item, DimenRes.size_200, DimenRes.size_120,
        StyleRes.ShapeAppearance_UiKit_Radius16, StyleRes.TextStyle_Caption_Medium_L_StaticWhite, true, DimenRes.size_40, "rectangle",
    ),
    /**
     * Circle and SquareS share layout, an 80 by 80 picture, text style, gradient flag and icon
     * size; they differ only in corner shape and config name.
     */
    Circle(
        LayoutRes.game_collection_titled_item, DimenRes.size_80, DimenRes.size_80,
        StyleRes.ShapeAppearance_UiKit_Circle, StyleRes.TextStyle_Caption_Regular_L_Secondary, false, DimenRes.size_24, "circle",
    ),
    SquareS(
        LayoutRes.game_collection_titled_item, DimenRes.size_80, DimenRes.size_80,
        StyleRes.ShapeAppearance_UiKit_Radius16, StyleRes.TextStyle_Caption_Regular_L_Secondary, false, DimenRes.size_24, "square_s",
    ),
    SquareL(
        LayoutRes.game_collection_overlay_item, DimenRes.size_160, DimenRes.size_160,
        StyleRes.ShapeAppearance_UiKit_Radius16, StyleRes.TextStyle_Caption_Medium_L_StaticWhite, true, DimenRes.size_40, "square_l",
    ),
}
