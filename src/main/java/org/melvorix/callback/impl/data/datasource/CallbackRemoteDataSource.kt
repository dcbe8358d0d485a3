/*
 * Calls the support callback endpoints through Retrofit and unwraps each ApiResponse with value()
 * into a CallbackAnswer. Calls that need a token take it from their caller and send it as the
 * Authorization header. Listing themes sends no token, only the query parameters it is given.
 */
package org.melvorix.callback.impl.data.datasource

import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import requests.DeleteCallbackRequest
import requests.OrderCallbackRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** The support callback part of the server: order a call, its themes, the user's ordered calls, cancel one. */
interface CallbackApi {
    @POST("Account/Callback/Order")
    suspend fun orderCallback(@Header("Authorization") token: String, @Body request: OrderCallbackRequest): ApiResponse<CallbackResultResponse>

    /**
     * No Authorization header here; each map entry becomes a query parameter.
     */
    @GET("Account/Callback/Themes")
    suspend fun getCallThemes(@QueryMap params: Map<String, String>): ApiResponse<List<CallThemeResponse>>

    @GET("Account/Callback/History")
    suspend fun getCallbackHistory(@Header("Authorization") token: String): ApiResponse<List<CallbackHistoryResponse>>

    @POST("Account/Callback/Delete")
    suspend fun deleteCallback(@Header("Authorization") token: String, @Body request: DeleteCallbackRequest): ApiResponse<CallbackResultResponse>
}

class CallbackResultResponse(val message: String? = null)

class CallThemeResponse(val id: Int = 0, val name: String? = null)

/** One ordered call: [date] in seconds, [status] 0 = waiting, 1 = called back, 2 = cancelled. */
class CallbackHistoryResponse(
    val id: Long = 0,
    val phone: String? = null,
    val date: Long = 0,
    val theme: String? = null,
    val status: Int = 0,
)

/** A server answer taken out of its wrapper (a refusal is thrown as ServerException). */
class CallbackAnswer<T>(val value: T)

class CallbackRemoteDataSource @Inject constructor(private val serviceGenerator: ServiceGenerator) {
    /**
     * This is a getter, not a stored field, so each call asks serviceGenerator for the service
     * again and nothing is kept in this class.
     */
    private val api: CallbackApi get() = serviceGenerator.getService(CallbackApi::class)

    /**
     * value() takes the payload out of the ApiResponse, and the payload is wrapped unchanged in
     * CallbackAnswer.
     */
    suspend fun orderCallback(token: String, request: OrderCallbackRequest) =
        CallbackAnswer(api.orderCallback(token, request).value())

    suspend fun getCallThemes(requestParam: Map<String, String>) = CallbackAnswer(api.getCallThemes(requestParam).value())

    suspend fun getCallbackHistory(token: String) = CallbackAnswer(api.getCallbackHistory(token).value())

    suspend fun deleteCallback(token: String, request: DeleteCallbackRequest) =
        CallbackAnswer(api.deleteCallback(token, request).value())
}
