package registration

import com.google.gson.JsonElement
import id.ServiceGenerator
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.http.GET
import retrofit2.http.Query

/** The fields the registration form asks for. */
@Singleton
class UpdateRegistrationFieldsUseCase @Inject constructor(private val serviceGenerator: ServiceGenerator) {

    @Volatile
    var items: List<JsonElement> = emptyList()
        private set

    suspend operator fun invoke() {
        items = serviceGenerator.getService(Api::class).load(Locale.getDefault().language)
    }

    interface Api {
        @GET("Registration/Fields")
        suspend fun load(@Query("lng") language: String): List<JsonElement>
    }
}
