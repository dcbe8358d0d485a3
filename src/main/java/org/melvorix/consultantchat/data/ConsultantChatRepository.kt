package org.melvorix.consultantchat.data

import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** One message of the conversation: [author] USER, CONSULTANT or OPERATOR, [fileName] of an attached file. */
class ConsultantMessageResponse(
    val id: Long = 0,
    val author: String? = null,
    val name: String? = null,
    val text: String? = null,
    val fileName: String? = null,
    val date: Long = 0,
)

/** The user's conversation: its messages, the consultant's messages not yet read, mute, whether an operator is in it. */
class ConsultantChatResponse(
    val messages: List<ConsultantMessageResponse>? = null,
    val unread: Int = 0,
    val muted: Boolean = false,
    val operator: String? = null,
)

/** A file attached to the next message. */
class ConsultantChatFile(val name: String, val type: String, val bytes: ByteArray)

/** The support chat part of the server. */
interface ConsultantChatApi {
    @GET("Consultant/Chat/Messages")
    suspend fun messages(@Header("Authorization") token: String): ApiResponse<ConsultantChatResponse>

    @Multipart
    @POST("Consultant/Chat/Send")
    suspend fun send(
        @Header("Authorization") token: String,
        @Part("text") text: RequestBody,
        @Part file: MultipartBody.Part?,
    ): ApiResponse<ConsultantChatResponse>

    @POST("Consultant/Chat/Read")
    suspend fun read(@Header("Authorization") token: String): ApiResponse<ConsultantChatResponse>

    @POST("Consultant/Chat/Mute")
    suspend fun mute(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<ConsultantChatResponse>

    @POST("Consultant/Chat/InvokeOperator")
    suspend fun invokeOperator(@Header("Authorization") token: String): ApiResponse<ConsultantChatResponse>
}

/** The signed-in user's conversation with support; each call answers with the conversation as it is then. */
class ConsultantChatRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: ConsultantChatApi get() = serviceGenerator.getService(ConsultantChatApi::class)

    suspend fun messages(): ConsultantChatResponse = tokenRefresher.runWithToken { api.messages(it) }.value()

    suspend fun send(text: String, file: ConsultantChatFile?): ConsultantChatResponse = tokenRefresher.runWithToken { token ->
        api.send(
            token,
            text.toRequestBody("text/plain".toMediaType()),
            file?.let { MultipartBody.Part.createFormData("file", it.name, it.bytes.toRequestBody(it.type.toMediaType())) },
        )
    }.value()

    suspend fun read(): ConsultantChatResponse = tokenRefresher.runWithToken { api.read(it) }.value()

    suspend fun mute(muted: Boolean): ConsultantChatResponse =
        tokenRefresher.runWithToken { api.mute(it, JsonObject().apply { addProperty("muted", muted) }) }.value()

    suspend fun invokeOperator(): ConsultantChatResponse = tokenRefresher.runWithToken { api.invokeOperator(it) }.value()
}
