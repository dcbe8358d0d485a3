/*
 * Calls the Geo/Ip endpoint with the device locale's language tag and returns the parsed country
 * code, which GeoIpUpdateExecutor passes on.
 */
package geoip

import id.ServiceGenerator
import java.util.Locale
import javax.inject.Inject
import retrofit2.http.GET
import retrofit2.http.Query

/** Asks the server which country the device is in. */
class UpdateGeoIpUseCase @Inject constructor(private val serviceGenerator: ServiceGenerator) {

    /**
     * The service is looked up on each call, so a changed base URL takes effect. The tag comes
     * from the default locale, for example en-US.
     */
    suspend operator fun invoke(): GeoIp =
        serviceGenerator.getService(GeoIpApi::class).geoIp(Locale.getDefault().toLanguageTag())

    interface GeoIpApi {
        @GET("Geo/Ip")
        suspend fun geoIp(@Query("lng") languageTag: String): GeoIp
    }

    class GeoIp(val countryCode: String)
}
