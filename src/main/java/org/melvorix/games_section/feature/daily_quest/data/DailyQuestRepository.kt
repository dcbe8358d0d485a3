/*
 * Fetches the user's daily quests. TokenRefresher supplies the token sent as the Authorization
 * header, and value() unwraps the response into DailyQuestResponse. DailyQuestViewModel turns each
 * QuestResponse into a row and adds the bonus as a final row.
 */
package org.melvorix.games_section.feature.daily_quest.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Header

/** The games server's quests of the day for the user, and the bonus for doing them all. */
interface DailyQuestApi {
    @GET("Games/DailyQuest")
    suspend fun dailyQuest(@Header("Authorization") token: String): ApiResponse<DailyQuestResponse>
}

class DailyQuestResponse(
    @SerializedName("quests") val quests: List<QuestResponse>,
    @SerializedName("bonus") val bonus: QuestBonusResponse
)

/**
 * The view model counts a quest complete when progress is at or above target. It uses gameId
 * together with forceIFrame to build the game type.
 */
class QuestResponse(
    @SerializedName("gameId") val gameId: Long,
    @SerializedName("forceIFrame") val forceIFrame: Boolean,
    @SerializedName("gameName") val gameName: String,
    @SerializedName("description") val description: String,
    @SerializedName("progress") val progress: Int,
    @SerializedName("target") val target: Int
)

class QuestBonusResponse(
    @SerializedName("gameId") val gameId: Long,
    @SerializedName("gameName") val gameName: String,
    @SerializedName("granted") val granted: Boolean
)

class DailyQuestRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    suspend fun dailyQuest(): DailyQuestResponse = tokenRefresher.runWithToken { token ->
        serviceGenerator.getService(DailyQuestApi::class).dailyQuest(token).value()
    }
}
