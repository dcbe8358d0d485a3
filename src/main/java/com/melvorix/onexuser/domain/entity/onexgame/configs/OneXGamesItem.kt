/*
 * Describes one game entry for display: its name, kind, flag, two logo URLs and availability
 * flags. The secondary constructor builds an item from a GpResult and a service base address,
 * deriving both logo URLs from the game type's background file name. Equality, hashing and the
 * text form cover all seven properties, as a data class would. One shared empty item is available
 * through getEmpty.
 */
package com.melvorix.onexuser.domain.entity.onexgame.configs

import com.melvorix.onexuser.domain.entity.onexgame.GpResult
import com.melvorix.onexuser.domain.entity.onexgame.OneXGamesPreviewResponse

class OneXGamesItem(
    val gameName: String,
    val type: OneXGamesTypeCommon,
    val gameFlag: OneXGamesPreviewResponse.GameFlag,
    val squareLogo: String,
    val logo: String,
    val underMaintenance: Boolean,
    val enable: Boolean
) {

    /**
     * Both logos share the service prefix and the file name and differ only by the extra "square"
     * folder; for a web type with id 5, the square logo ends in "game_preview/square/5.webp".
     */
    constructor(gpResult: GpResult, service: String) : this(
        gpResult.gameName,
        gpResult.gameType,
        gpResult.gameFlag,
        "$service/static/img/android/games/game_preview/square/${gpResult.gameType.getBackgroundUrl2()}",
        "$service/static/img/android/games/game_preview/${gpResult.gameType.getBackgroundUrl2()}",
        gpResult.underMaintenance,
        gpResult.enable
    )

    companion object {
        // Every getEmpty call returns this same instance; its web type id of 0 makes its type
        // report isValidGameId as false.
        private val EMPTY = OneXGamesItem(
            gameName = "",
            type = OneXGamesTypeCommon.OneXGamesTypeWeb(0),
            gameFlag = OneXGamesPreviewResponse.GameFlag.NONE,
            squareLogo = "",
            logo = "",
            underMaintenance = false,
            enable = true
        )

        fun getEmpty(): OneXGamesItem = EMPTY
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is OneXGamesItem)
            return false
        return gameName == other.gameName &&
                type == other.type &&
                gameFlag == other.gameFlag &&
                squareLogo == other.squareLogo &&
                logo == other.logo &&
                underMaintenance == other.underMaintenance &&
                enable == other.enable
    }

    /**
     * Uses the same seven properties as equals, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var result = gameName.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + gameFlag.hashCode()
        result = 31 * result + squareLogo.hashCode()
        result = 31 * result + logo.hashCode()
        result = 31 * result + (if (underMaintenance) 1 else 0)
        result = 31 * result + (if (enable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "OneXGamesItem(gameName=$gameName, type=$type, gameFlag=$gameFlag, squareLogo=$squareLogo, logo=$logo, underMaintenance=$underMaintenance, enable=$enable)"
    }

}
