/*
 * Models a game as either native, wrapping a resolved OneXGamesType, or web-based, keeping only
 * the numeric id; create picks the variant.
 */
package com.melvorix.onexuser.domain.entity.onexgame.configs

import java.io.Serializable

sealed class OneXGamesTypeCommon : Serializable {
    data class OneXGamesTypeNative(val gameType: OneXGamesType) : OneXGamesTypeCommon()
    data class OneXGamesTypeWeb(val gameTypeId: Long) : OneXGamesTypeCommon()

    companion object {
        fun create(gameId: Long, forceIFrame: Boolean): OneXGamesTypeCommon {
            val oneXGamesType = OneXGamesType.fromGameId(gameId = gameId)
            // Falls back to the web variant with the raw id when an iframe is forced or the id
            // resolves to GAME_UNAVAILABLE.
            return if (forceIFrame || oneXGamesType == OneXGamesType.GAME_UNAVAILABLE) {
                OneXGamesTypeWeb(gameTypeId = gameId)
            } else {
                OneXGamesTypeNative(gameType = oneXGamesType)
            }
        }

        /**
         * Only strictly positive ids are valid, so 0 and negative ids fail.
         */
        fun isValidGameId(gameId: Long): Boolean = gameId > 0L
    }
}
