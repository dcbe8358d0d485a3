package org.melvorix.i_do_not_believe.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Header

interface IDoNotBelieveApi {

    @GET("Games/IDoNotBelieve/Question")
    suspend fun question(@Header("Authorization") token: String): ApiResponse<IDoNotBelieveQuestion>
}

/** The dealer's claim on the next card and what each answer pays, believing first. */
class IDoNotBelieveQuestion(
    @SerializedName("question") val question: String,
    @SerializedName("coefficients") val coefficients: List<Double>
)

class IDoNotBelieveRepository(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    /** The claim the next round's answer is settled by. */
    suspend fun question(): IDoNotBelieveQuestion =
        tokenRefresher.runWithToken { serviceGenerator.getService(IDoNotBelieveApi::class).question(it).value() }
}
