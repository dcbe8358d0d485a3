package lx1

import com.google.gson.JsonElement
import id.ServiceGenerator
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.http.GET
import retrofit2.http.Query

/** The games the server runs now and their actions (bonus games, tournaments). */
@Singleton
class UpdateGamesActionsUseCase @Inject constructor(private val serviceGenerator: ServiceGenerator) {

    @Volatile
    var items: List<JsonElement> = emptyList()
        private set

    suspend operator fun invoke() {
        items = serviceGenerator.getService(Api::class).load(Locale.getDefault().language)
    }

    interface Api {
        @GET("Games/Actions")
        suspend fun load(@Query("lng") language: String): List<JsonElement>
    }
}
