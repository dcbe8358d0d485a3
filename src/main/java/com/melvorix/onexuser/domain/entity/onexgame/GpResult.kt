package com.melvorix.onexuser.domain.entity.onexgame

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

/** One game of the games list as the games server describes it. */
data class GpResult(
    val gameType: OneXGamesTypeCommon,
    val gameName: String,
    val imageUrl: String,
    val squareImageUrl: String,
    val maxCoef: String,
    val gameFlag: OneXGamesPreviewResponse.GameFlag,
    val underMaintenance: Boolean,
    val enable: Boolean,
    val favoriteGame: Boolean,
    val demoModeAvailable: Boolean
)
