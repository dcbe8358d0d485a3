package org.melvorix.verification.security_service.impl.data

import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import documents.DocumentItem
import id.ServiceGenerator
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.melvorix.core.data.ApiResponse
import org.melvorix.verification.security_service.impl.domain.models.SecurityServiceDocTypeEnum
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** A document photo taken for upload: the upload waits for the user to confirm it. */
class SecurityServicePhoto(
    val type: SecurityServiceDocTypeEnum,
    val file: String,
    val fromGallery: Boolean,
    val replace: Boolean,
)

/** The verification part of the server: the user's documents, their upload and removal. */
interface SecurityServiceApi {

    @GET("Verification/Documents")
    suspend fun documents(@Header("Authorization") token: String): ApiResponse<List<DocumentItem>>

    @Multipart
    @POST("Verification/UploadDocument")
    suspend fun upload(
        @Header("Authorization") token: String,
        @Part("type") type: RequestBody,
        @Part("fromGallery") fromGallery: RequestBody,
        @Part("replace") replace: RequestBody,
        @Part photo: MultipartBody.Part,
    ): ApiResponse<Boolean>

    @POST("Verification/DeleteDocument")
    suspend fun delete(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>
}

/**
 * The signed-in user's verification documents on the server, and the photo taken for one of them
 * while it waits for the user's confirmation ([photo]); a confirmed photo goes out through
 * [confirmedPhotos] to the documents screen, which uploads it.
 */
@Singleton
class SecurityServiceRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: SecurityServiceApi get() = serviceGenerator.getService(SecurityServiceApi::class)

    private val confirmed = Channel<SecurityServicePhoto>(Channel.BUFFERED)

    @Volatile
    var photo: SecurityServicePhoto? = null

    fun confirmPhoto() {
        photo?.let(confirmed::trySend)
        photo = null
    }

    fun confirmedPhotos(): Flow<SecurityServicePhoto> = confirmed.receiveAsFlow()

    suspend fun documents(): List<DocumentItem> = tokenRefresher.runWithToken { api.documents(it) }.value()

    suspend fun upload(photo: SecurityServicePhoto) {
        val file = File(photo.file)
        val text = "text/plain".toMediaType()
        tokenRefresher.runWithToken {
            api.upload(
                it,
                photo.type.name.toRequestBody(text),
                photo.fromGallery.toString().toRequestBody(text),
                photo.replace.toString().toRequestBody(text),
                MultipartBody.Part.createFormData("photo", file.name, file.asRequestBody("image/jpeg".toMediaType())),
            )
        }.value()
    }

    suspend fun delete(type: SecurityServiceDocTypeEnum) {
        tokenRefresher.runWithToken { api.delete(it, JsonObject().apply { addProperty("type", type.name) }) }.value()
    }
}
