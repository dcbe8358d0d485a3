/*
 * Extension helpers that read the background file name and the game id the same way from either
 * variant.
 */
package com.melvorix.onexuser.domain.entity.onexgame.configs

fun OneXGamesTypeCommon.getBackgroundUrl2(): String = when(this) {
    is OneXGamesTypeCommon.OneXGamesTypeNative -> this.gameType.backgroundUrl
    is OneXGamesTypeCommon.OneXGamesTypeWeb -> "$gameTypeId.webp"
}

fun OneXGamesTypeCommon.getGameId2(): Long = when(this) {
    is OneXGamesTypeCommon.OneXGamesTypeNative -> this.gameType.gameId
    is OneXGamesTypeCommon.OneXGamesTypeWeb -> this.gameTypeId
}

fun OneXGamesTypeCommon.isValidGameId(): Boolean = OneXGamesTypeCommon.isValidGameId(gameId = this.getGameId2())
