/*
 * Creates a game shortcut through the fragment's createShortcut, passing an already loaded bitmap
 * through unchanged.
 */
package org.melvorix.search.impl.presentation.onexgames

import android.graphics.Bitmap

internal suspend fun SearchOneXGamesFragment.createLoadedShortcut(
    gameId: Long,
    gameName: String,
    bitmap: Bitmap,
) {
    createShortcut(
        gameId = gameId,
        gameName = gameName,
        bitmap = bitmap,
    )
}
