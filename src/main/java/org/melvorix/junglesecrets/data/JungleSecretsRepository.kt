/*
 * Plays one Jungle Secrets round on the games server. The repository wraps the account, stake,
 * bonus and the chosen animal and colour in a request body, and sends it with the token that
 * runWithToken supplies. The round's result is taken from the response with value().
 */
package org.melvorix.junglesecrets.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import models.JungleSecretAnimalElement
import models.JungleSecretColorElement
import models.JungleSecretResult
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Jungle Secrets: one round for the animal and colour chosen. */
interface JungleSecretsApi {
    @POST("Games/JungleSecrets/Play")
    suspend fun play(@Header("Authorization") token: String, @Body request: JungleSecretsPlayRequest): ApiResponse<JungleSecretResult>
}

/**
 * The serialized names fix the JSON field names of the play request's body.
 */
class JungleSecretsPlayRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long,
    @SerializedName("animal") val animal: JungleSecretAnimalElement,
    @SerializedName("color") val color: JungleSecretColorElement
)

class JungleSecretsRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    suspend fun play(accountId: Long, betSum: Double, bonusId: Long, animal: JungleSecretAnimalElement, color: JungleSecretColorElement): JungleSecretResult =
        tokenRefresher.runWithToken {
            serviceGenerator.getService(JungleSecretsApi::class).play(it, JungleSecretsPlayRequest(accountId, betSum, bonusId, animal, color)).value()
        }
}
