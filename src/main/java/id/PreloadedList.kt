package id

import com.google.gson.JsonElement
import java.util.Locale
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** A list the start loads from the API's [path] and keeps for the screens that show it. */
abstract class PreloadedList(private val serviceGenerator: ServiceGenerator, private val path: String) {

    @Volatile
    var items: List<JsonElement> = emptyList()
        private set

    suspend operator fun invoke() {
        items = serviceGenerator.getService(Api::class).load(path, Locale.getDefault().language)
    }

    interface Api {
        @GET
        suspend fun load(@Url path: String, @Query("lng") language: String): List<JsonElement>
    }
}
