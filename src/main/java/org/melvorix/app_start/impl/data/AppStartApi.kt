package org.melvorix.app_start.impl.data

import com.google.gson.JsonElement
import retrofit2.http.GET
import retrofit2.http.Query

/** The dictionaries and texts the app loads at start. */
interface AppStartApi {
    @GET("Strings/App")
    suspend fun strings(@Query("lng") language: String): Map<String, String>

    @GET("Dictionaries/{name}")
    suspend fun dictionary(@retrofit2.http.Path("name") name: String, @Query("lng") language: String): List<JsonElement>
}
