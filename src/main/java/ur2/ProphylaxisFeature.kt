/*
 * Each call of the returned suspend lambda gets the Retrofit service from the generator and asks
 * it for the maintenance flag.
 */
package ur2

import id.ServiceGenerator
import javax.inject.Inject
import retrofit2.http.GET

/** Whether the server is down for maintenance. */
class ProphylaxisFeature @Inject constructor(private val serviceGenerator: ServiceGenerator) {

    fun checkUseCase(): suspend () -> Prophylaxis = { serviceGenerator.getService(ProphylaxisApi::class).check() }

    interface ProphylaxisApi {
        @GET("Prophylaxis/Check")
        suspend fun check(): Prophylaxis
    }

    class Prophylaxis(val isEnabled: Boolean)
}
