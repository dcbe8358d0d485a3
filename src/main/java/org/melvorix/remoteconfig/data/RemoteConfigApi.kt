/*
 * Retrofit description of the remote settings request and the Gson shape of its answer. The
 * repository calls it with the device language and turns the nullable fields into a settings model
 * with defaults.
 */
package org.melvorix.remoteconfig.data

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's settings for this build and language. */
interface RemoteConfigApi {
    /**
     * The language goes as the lng query parameter.
     */
    @GET("Config/Remote")
    suspend fun getConfig(@Query("lng") language: String): RemoteConfigResponse
}

/**
 * Every field is nullable, so a key the server leaves out arrives as null, and the repository
 * chooses the value it stands for.
 */
class RemoteConfigResponse(
    @SerializedName("isSkipUserStep") val isSkipUserStep: Boolean?,
    @SerializedName("registrationFieldsEnabled") val registrationFieldsEnabled: Boolean?,
    @SerializedName("casinoMirror") val casinoMirror: Boolean?,
    @SerializedName("verificationRequired") val verificationRequired: Boolean?,
    @SerializedName("bindPhoneRequired") val bindPhoneRequired: Boolean?,
    @SerializedName("backgroundVideoUrl") val backgroundVideoUrl: String?,
    @SerializedName("bettingDisabled") val bettingDisabled: Boolean?,
    @SerializedName("eventsEnabled") val eventsEnabled: Boolean? = null,
    @SerializedName("marketsEnabled") val marketsEnabled: Boolean? = null,
    @SerializedName("cyberGamesVirtualChampIds") val cyberGamesVirtualChampIds: List<Long>? = null,
)
