/*
 * Calls the server's responsible-gaming endpoints for limits, reality checks, the gambling exam
 * and deposit-limit actions. Every call goes through TokenRefresher.runWithToken, which hands the
 * token in as the Authorization header. The ApiResponse is then unwrapped with value(). Reading or
 * setting a limit of kind REALITY also pushes that limit's current value into the RealityTimer, so
 * the timer follows the interval in force.
 */
package org.melvorix.responsible_game.impl.data

import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import xx2.RealityTimer

/** The responsible-gaming part of the server: the user's limits. */
interface ResponsibleGameApi {

    @GET("Account/Limits")
    suspend fun limit(@Header("Authorization") token: String, @Query("kind") kind: String): ApiResponse<LimitResponse>

    @POST("Account/Limits")
    suspend fun setLimit(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<LimitResponse>

    @POST("Account/RealityCheck")
    suspend fun realityCheck(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>

    @GET("Account/GamblingExam")
    suspend fun exam(@Header("Authorization") token: String): ApiResponse<List<ExamQuestionResponse>>

    @POST("Account/GamblingExam")
    suspend fun sendExam(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<ExamResultResponse>

    @POST("Account/DepositLimit")
    suspend fun depositLimitAction(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>
}

/** A question of the gambling exam, answered yes or no. */
class ExamQuestionResponse(val id: Int = 0, val text: String = "")

/** How the exam went: [message] tells the user. */
class ExamResultResponse(val passed: Boolean = false, val message: String = "")

/** One limit: its [current] value (0 = none) and the [values] it may take. */
class LimitResponse(val current: Int = 0, val values: List<Int> = emptyList())

class ResponsibleGameRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
    private val realityTimer: RealityTimer,
) {
    /**
     * A getter, so the service is asked of the ServiceGenerator on every access rather than
     * cached.
     */
    private val api: ResponsibleGameApi get() = serviceGenerator.getService(ResponsibleGameApi::class)

    /**
     * The kind goes as a query parameter; after unwrapping, the limit is passed to keep.
     */
    suspend fun limit(kind: String): LimitResponse = tokenRefresher.runWithToken { api.limit(it, kind) }.value().also { keep(kind, it) }

    /**
     * The body is built as a JSON object; for kind "REALITY" and value 30 it is
     * {"kind":"REALITY","value":30}.
     */
    suspend fun setLimit(kind: String, value: Int): LimitResponse = tokenRefresher.runWithToken {
        api.setLimit(it, JsonObject().apply { addProperty("kind", kind); addProperty("value", value) })
    }.value().also { keep(kind, it) }

    /** The reality-check interval in force is what the timer counts to. */
    private fun keep(kind: String, limit: LimitResponse) {
        // The timer gets the current value as returned, 0 included, which the response model uses
        // to mean no limit. Other kinds leave the timer alone.
        if (kind == REALITY) realityTimer.setInterval(limit.current)
    }

    suspend fun sendRealityAction(action: String) {
        tokenRefresher.runWithToken { api.realityCheck(it, JsonObject().apply { addProperty("action", action) }) }.value()
    }

    suspend fun exam(): List<ExamQuestionResponse> = tokenRefresher.runWithToken { api.exam(it) }.value()

    /** Sends the [answers] (question id to yes/no). */
    suspend fun sendExam(answers: Map<Int, Boolean>): ExamResultResponse = tokenRefresher.runWithToken {
        // Question ids become string keys, so {3: true, 5: false} is sent as
        // {"answers":{"3":true,"5":false}}.
        api.sendExam(it, JsonObject().apply { add("answers", JsonObject().apply { answers.forEach { (id, yes) -> addProperty(id.toString(), yes) } }) })
    }.value()

    suspend fun depositLimitAction(action: String) {
        tokenRefresher.runWithToken { api.depositLimitAction(it, JsonObject().apply { addProperty("action", action) }) }.value()
    }

    private companion object {
        /**
         * The kind whose limit drives the reality timer.
         */
        const val REALITY = "REALITY"
    }
}
