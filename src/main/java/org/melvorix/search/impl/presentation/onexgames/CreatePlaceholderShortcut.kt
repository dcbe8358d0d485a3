/*
 * Creates a game shortcut through the fragment's createShortcut, using the round game placeholder
 * drawable, turned into a bitmap with the given context, as its bitmap.
 */
package org.melvorix.search.impl.presentation.onexgames

import android.content.Context
import gameresources.R
import org.melvorix.ui_common.utils.ImageUtils

internal suspend fun SearchOneXGamesFragment.createPlaceholderShortcut(
    gameId: Long,
    gameName: String,
    context: Context,
) {
    createShortcut(
        gameId = gameId,
        gameName = gameName,
        bitmap = ImageUtils.getBitmapFromDrawable(context, R.drawable.ic_game_round_placeholder),
    )
}
