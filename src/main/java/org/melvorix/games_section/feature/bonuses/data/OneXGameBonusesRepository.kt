/*
 * Fetches the user's bonuses with a refreshed token, for all games or for one, and maps each
 * response to a GameBonus together with the game it belongs to.
 */
package org.melvorix.games_section.feature.bonuses.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.games_section.api.models.GameBonusType
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The bonuses the user holds in 1x games (all, or one game's). */
interface OneXGameBonusesApi {
    /**
     * Retrofit leaves out a query parameter whose value is null, so a null gameId sends no gameId
     * filter.
     */
    @GET("Games/Bonuses")
    suspend fun bonuses(@Header("Authorization") token: String, @Query("gameId") gameId: Long?): ApiResponse<List<BonusResponse>>
}

class BonusResponse(
    @SerializedName("bonusId") val bonusId: Long,
    @SerializedName("gameId") val gameId: Long,
    @SerializedName("gameName") val gameName: String,
    @SerializedName("bonusType") val bonusType: String
)

/** A bonus the user holds, with the game it is played in. */
class OneXGameBonus(val bonus: GameBonus, val gameId: Long, val gameName: String)

class OneXGameBonusesRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    suspend fun bonuses(gameId: Long? = null): List<OneXGameBonus> = tokenRefresher.runWithToken { token ->
        serviceGenerator.getService(OneXGameBonusesApi::class).bonuses(token, gameId).value().map {
            // Matched on the exact enum name: "FREE_BET" becomes FREE_BET, but "free_bet" or an
            // unknown name becomes NOTHING, which GameBonus.isEmpty treats as no bonus.
            val type = GameBonusType.entries.firstOrNull { type -> type.name == it.bonusType } ?: GameBonusType.NOTHING
            OneXGameBonus(GameBonus(it.bonusId, type), it.gameId, it.gameName)
        }
    }
}
